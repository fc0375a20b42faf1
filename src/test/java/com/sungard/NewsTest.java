/*
 * Drives the news screens through AppDriver after signing in as a test user. The first test checks
 * that the news tab lists at least two headlines, newest first, and that a tap on the top one
 * opens a story page whose loaded text starts with that headline. The second test opens the
 * sources screen from the tab's menu, taps the Markets row and then the RTR row, and confirms on
 * leaving. It then checks that the resumed tab lists only DJN items and that the sources screen
 * reopens with that choice kept.
 */
package com.sungard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.veldefen.sungard.ui.search.SungardEditNewsSourcesActivity;

import com.veldefen.ui.news.NewsListActivity;
import com.veldefen.ui.news.NewsStoryActivity;
import com.veldefen.ui.views.editableTabs.EditableTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;

import unnamed.NewsItem2;
import unnamed.ViewIds;

/** The news jobs, from the program's start. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {

	@Test
	public void theNewsTabListsTheServersHeadlinesAndAHeadlineOpensItsStory() {
		NewsListActivity news = AppDriver.openTab((EditableTabActivity) AppDriver.signIn("alice", "alice123"), NewsListActivity.class);
		// Two rows are needed so the order of the first pair can be compared; the timestamp may
		// not rise from row 0 to row 1.
		assertTrue(news.newsList.adapter.getCount() > 1);
		NewsItem2 first = news.newsList.adapter.getItem(0);
		NewsItem2 second = news.newsList.adapter.getItem(1);
		assertTrue(first.getTimestamp() >= second.getTimestamp());

		news.newsList.performItemClick(null, 0, 0);
		Activity story = AppDriver.next(5000);
		assertTrue(story instanceof NewsStoryActivity);
		AppDriver.settle(3000);
		WebView page = (WebView) story.findViewById(ViewIds.webView);
		// Robolectric's WebView shadow records the last loadDataWithBaseURL call, so its data is
		// the exact text the story screen handed the page.
		String shown = Shadows.shadowOf(page).getLastLoadDataWithBaseURL().data;
		// the story text the server holds: its headline, then its body
		assertTrue(shown, shown.contains(first.getTitle() + "\n\n"));
		// The 40 extra characters beyond the title make sure a body follows the headline, not just
		// the headline alone.
		assertTrue(shown, shown.length() > first.getTitle().length() + 40);
	}

	/** Taps the row of the sources tree that shows the text. */
	private static void tap(ListView tree, String text) {
		// Only rows laid out as children are searched; adding getFirstVisiblePosition turns the
		// child index into the adapter position the click needs.
		for (int i = 0; i < tree.getChildCount(); i++) {
			View row = tree.getChildAt(i);
			if (AppDriver.screen(row).contains("\"" + text + "\"")) {
				tree.performItemClick(row, tree.getFirstVisiblePosition() + i, 0);
				AppDriver.settle(300);
				return;
			}
		}
		throw new AssertionError("no row " + text);
	}

	@Test
	public void theNewsMenuOpensTheSourcesWithTheCurrentOnesCheckedAndTheNewsFollowTheChosenSources() {
		EditableTabActivity tabs = (EditableTabActivity) AppDriver.signIn("alice", "alice123");
		NewsListActivity news = AppDriver.openTab(tabs, NewsListActivity.class);
		// Menu entry 1 is the one that opens the sources screen, as the cast of the next activity
		// requires.
		news.buildMenuItems().get(1).getListener().onClick(null);
		SungardEditNewsSourcesActivity sources = (SungardEditNewsSourcesActivity) AppDriver.next(5000);
		// the user's news come from DJN and RTR (user.xml), each under its category of NewsProviders.txt
		assertEquals(Arrays.asList("DJN|DJN||Business", "RTR|RTR||Markets"), sources.searchAdapter.getCheckedNames());
		ListView tree = (ListView) sources.findViewById(ViewIds.tree_view);
		tap(tree, "Markets");
		tap(tree, "RTR");
		sources.onBackPressed();
		// Leaving with back raises a dialog, and only its Confirm button saves the new choice.
		assertTrue(AppDriver.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Confirm"));
		AppDriver.settle(3000);
		assertTrue(sources.isFinishing());
		// the tab shows again: the news of DJN alone
		tabs.getLocalActivityManager().dispatchPause(false);
		tabs.getLocalActivityManager().dispatchResume();
		AppDriver.settle(4000);
		assertTrue(news.newsList.adapter.getCount() > 1);
		for (int i = 0; i < news.newsList.adapter.getCount(); i++) {
			assertEquals("DJN|acme", news.newsList.adapter.getItem(i).getSource());
		}
		// and the sources screen opens with the choice kept
		news.buildMenuItems().get(1).getListener().onClick(null);
		sources = (SungardEditNewsSourcesActivity) AppDriver.next(5000);
		assertEquals(Collections.singletonList("DJN|DJN||Business"), sources.searchAdapter.getCheckedNames());
	}
}

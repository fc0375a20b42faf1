package com.sungard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.webkit.WebView;

import com.veldefen.ui.news.NewsListActivity;
import com.veldefen.ui.news.NewsStoryActivity;
import com.veldefen.ui.views.editableTabs.EditableTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import unnamed.NewsItem2;
import unnamed.ViewIds;

/** The news jobs (J28 to J30), from the program's start. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {

	@Test
	public void theNewsTabListsTheServersHeadlinesAndAHeadlineOpensItsStory() {
		NewsListActivity news = AppDriver.openTab((EditableTabActivity) AppDriver.signIn("alice", "alice123"), NewsListActivity.class);
		assertTrue(news.newsList.adapter.getCount() > 1);
		NewsItem2 first = news.newsList.adapter.getItem(0);
		NewsItem2 second = news.newsList.adapter.getItem(1);
		assertTrue(first.getTimestamp() >= second.getTimestamp());

		news.newsList.performItemClick(null, 0, 0);
		Activity story = AppDriver.next(5000);
		assertTrue(story instanceof NewsStoryActivity);
		AppDriver.settle(3000);
		WebView page = (WebView) story.findViewById(ViewIds.webView);
		String shown = Shadows.shadowOf(page).getLastLoadDataWithBaseURL().data;
		// the story text the server holds: its headline, then its body
		assertTrue(shown, shown.contains(first.getTitle() + "\n\n"));
		assertTrue(shown, shown.length() > first.getTitle().length() + 40);
	}
}

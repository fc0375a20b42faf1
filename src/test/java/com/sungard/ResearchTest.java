package com.sungard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.veldefen.ui.newsceltick.CeltickNewsListActivity;
import com.veldefen.ui.newsceltick.CelltickNewsStoryActivity;
import com.veldefen.ui.newsceltick.CeltickNewsSearchActivity;
import com.veldefen.ui.newsceltick.NewsSearchActivity;
import com.veldefen.ui.views.State;
import com.veldefen.ui.views.editableTabs.EditableTabActivity;
import com.veldefen.ui.views.editableTabs.EditableTabHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.NewsClient;
import unnamed.NewsListFragment;
import unnamed.TaggedJobConfig;
import unnamed.TreeItem2;
import unnamed.ViewIds;

/** The research blog, from the program's start. */
@RunWith(RobolectricTestRunner.class)
public class ResearchTest {

	private static CeltickNewsListActivity openResearchTab(EditableTabActivity tabs) {
		for (EditableTabHost.TabSpec spec : tabs.getTabHost().tabs) {
			if ("Research".equals(spec.getTag())) {
				spec.contentView.performClick();
				AppDriver.settle(4000);
				return (CeltickNewsListActivity) tabs.getLocalActivityManager().getCurrentActivity();
			}
		}
		throw new AssertionError("no research tab");
	}

	@Test
	public void theResearchTabListsTheServersItemsAndOpensOne() {
		CeltickNewsListActivity research = openResearchTab((EditableTabActivity) AppDriver.signIn("alice", "alice123"));
		RecyclerView list = (RecyclerView) research.findViewById(ViewIds.news_list);
		String shown = AppDriver.screen(list);
		// headlines of the server's news file, newest first
		assertTrue(shown, list.getAdapter().getItemCount() > 1);
		View first = list.getChildAt(0);
		String headline = ((TextView) first.findViewById(com.sungard.R.id.tv_expl)).getText().toString();
		// the row names the story's source (its provider), not the request
		String source = ((TextView) first.findViewById(com.sungard.R.id.tv_company_ticker)).getText().toString();
		assertTrue(source, source.equals("DJN") || source.equals("RTR"));
		first.performClick();
		Activity story = AppDriver.next(5000);
		assertTrue(String.valueOf(story), story instanceof CelltickNewsStoryActivity);
		AppDriver.settle(3000);
		// the story the server holds for that item: its headline, then its body
		String text = ((TextView) story.findViewById(com.sungard.R.id.alert_detail_source)).getText().toString();
		assertTrue(text, text.startsWith(headline + "\n\n") && text.length() > headline.length() + 20);

		// the list's live subscription (made once the server named the sources) ends with the
		// list's view, and an answer that comes after the view is gone is dropped
		NewsListFragment fragment = research.newsFragment;
		NewsClient client = research.getBaseApplication().getConnection().getRequestManager().client;
		assertEquals(1, client.subscriptions.size());
		research.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
		assertTrue(client.subscriptions.isEmpty());
		fragment.onItems(new ArrayList<TaggedJobConfig>(), 0);
		AppDriver.settle(500);
	}

	@Test
	public void theResearchSearchFindsItemsByKeyword() {
		CeltickNewsListActivity research = openResearchTab((EditableTabActivity) AppDriver.signIn("alice", "alice123"));
		// the screen's own "search" action, then the search screen's search key
		research.buildMenuItems().get(1).getListener().onClick(null);
		Activity search = AppDriver.next(5000);
		assertTrue(String.valueOf(search), search instanceof NewsSearchActivity);
		EditText input = (EditText) search.findViewById(ViewIds.O3);
		input.setText("contract");
		input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		Intent result = Shadows.shadowOf(search).getResultIntent();
		research.onActivityResult(CeltickNewsListActivity.searchRequestCode, Activity.RESULT_OK, result);
		Activity found = AppDriver.next(5000);
		assertTrue(String.valueOf(found), found instanceof CeltickNewsSearchActivity);
		AppDriver.settle(4000);
		RecyclerView list = (RecyclerView) found.findViewById(ViewIds.news_list);
		// the one item of the server's news file that speaks of a contract
		assertEquals(2, list.getAdapter().getItemCount()); // and the load-more row
		assertEquals("Cyberdyne Holdings signs defence contract",
				((TextView) list.getChildAt(0).findViewById(com.sungard.R.id.tv_expl)).getText().toString());
	}

	@Test
	public void theEditSourcesRowsNameTheSourcesAndAnUncheckedSourceLeavesTheList() {
		CeltickNewsListActivity research = openResearchTab((EditableTabActivity) AppDriver.signIn("alice", "alice123"));
		research.buildMenuItems().get(0).getListener().onClick(null);
		Activity edit = AppDriver.next(5000);
		AppDriver.settle(2000);
		ListView tree = (ListView) edit.findViewById(ViewIds.source_tree);
		// the server's blog sources: its news providers
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < tree.getChildCount(); i++) {
			names.add(((TextView) tree.getChildAt(i).findViewById(ViewIds.nameText)).getText().toString());
		}
		assertEquals(Arrays.asList("DJN", "RTR"), names);
		// both are checked, as the list shows both
		for (int i = 0; i < tree.getChildCount(); i++) {
			assertEquals(State.CHECKED, ((TreeItem2) tree.getChildAt(i).getTag()).getState());
		}
		tree.performItemClick(tree.getChildAt(1), 1, 0);
		// back: the screen saves the checked sources as it closes, and the list asks for them
		edit.onBackPressed();
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(edit);
		research.onActivityResult(research.requestCode, Activity.RESULT_CANCELED, null);
		AppDriver.settle(4000);
		RecyclerView list = (RecyclerView) research.findViewById(ViewIds.news_list);
		assertTrue(list.getChildCount() > 1);
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView source = (TextView) list.getChildAt(i).findViewById(com.sungard.R.id.tv_company_ticker);
			if (source != null) {
				assertEquals("DJN", source.getText().toString());
			}
		}
	}
}

package com.sungard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.veldefen.sungard.ui.news.SungardNewsSearchActivity;
import com.veldefen.ui.actionbar.ActionBarView;
import com.veldefen.ui.news.NewsListActivity;
import com.veldefen.ui.views.editableTabs.EditableTabActivity;
import com.veldefen.ui.views.editableTabs.EditableTabHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import unnamed.NavigationHelper;
import unnamed.ViewIds;

/** The advanced news search and its favourites, from the News tab. */
@RunWith(RobolectricTestRunner.class)
public class NewsSearchTest {

	@Test
	public void aKeywordSearchListsTheMatchingNewsAndASearchSavedAsFavouriteRunsAgain() {
		NewsListActivity news = newsTab((EditableTabActivity) AppDriver.signIn("alice", "alice123"));
		SungardNewsSearchActivity search = openSearch(news);
		EditText keyword = (EditText) search.findViewById(ViewIds.searchField);
		keyword.setText("warehouse");
		keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertFound(news, search);
		// the News list narrows to the server's one matching headline (yesterday's, so always released)
		assertEquals(1, news.newsList.adapter.getCount());
		assertEquals("Acme Robotics beats quarterly estimates on warehouse orders", news.newsList.adapter.getItem(0).getTitle());

		// a second search, the newest recent; the bar's Delete takes it off the screen
		search = openSearch(news);
		keyword = (EditText) search.findViewById(ViewIds.searchField);
		keyword.setText("dividend");
		keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		search = openSearch(news);
		search.searchFragment.viewPager.setCurrentItem(1);
		AppDriver.settle(300);
		RecyclerView recents = (RecyclerView) search.searchFragment.userSearchesPage.getView();
		recents.getChildAt(0).performClick();
		assertTrue(AppDriver.click(((ActionBarView) search.findViewById(ViewIds.actionBar)).menuView, "Delete"));
		AppDriver.settle(300);
		assertEquals(1, recents.getChildCount());
		assertFalse(recents.getChildAt(0).isSelected());
		assertEquals("WAREHOUSE", ((TextView) recents.getChildAt(0).findViewById(ViewIds.nameText)).getText().toString());

		// the first search is among the recent ones; its action saves it as a favourite under a name
		recents.getChildAt(0).findViewById(ViewIds.actionButton).performClick();
		ViewGroup dialog = (ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView();
		((EditText) AppDriver.find(dialog, EditText.class)).setText("Contracts");
		assertTrue(AppDriver.click(dialog, search.getString(unnamed.StringResources.positiveButtonLabel)));
		search.finish();

		// a new search screen reads the favourite back, and choosing it runs the search again
		search = openSearch(news);
		search.searchFragment.viewPager.setCurrentItem(2, false);
		AppDriver.settle(300);
		RecyclerView favourites = (RecyclerView) search.searchFragment.favoriteFiltersPage.getView();
		assertEquals(1, favourites.getAdapter().getItemCount());
		AppDriver.assertInWindow(favourites.getChildAt(0));
		// a row is as high as its text, leaving the list room for more
		assertTrue(favourites.getChildAt(0).getHeight() * 2 < favourites.getHeight());
		favourites.getChildAt(0).performClick();
		// the Favorites page's Select stands in the screen's action bar
		assertTrue(AppDriver.click(((ActionBarView) search.findViewById(ViewIds.actionBar)).menuView, "Select"));
		assertFound(news, search);
		assertEquals(1, news.newsList.adapter.getCount());
	}

	@Test
	public void aSearchWithNoMatchShowsTheEmptyState() {
		// on the Light skin
		NewsListActivity news = newsTab(SettingsTest.signInOnTheLightSkin());
		assertTrue(news.newsList.adapter.getCount() > 1);
		SungardNewsSearchActivity search = openSearch(news);
		// the unchosen Recents tab reads on the skin's ground
		TextView recents = (TextView) ((ViewGroup) ((ViewGroup) search.findViewById(ViewIds.tabPageIndicator)).getChildAt(0)).getChildAt(1);
		assertFalse(recents.isSelected());
		EstimatesTest.assertReads(recents, NavigationHelper.getCurrentTheme().getBackgroundColor());
		EditText keyword = (EditText) search.findViewById(ViewIds.searchField);
		keyword.setText("zeppelin");
		keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		news.onActivityResult(NewsListActivity.newsSearchRequestCode, 22, shadowOf(search).getResultIntent());
		AppDriver.settle(3000);
		assertEquals(0, news.newsList.adapter.getCount());
		assertEquals(View.VISIBLE, news.newsList.placeholderView.getVisibility());
		assertEquals(search.getString(R.string.no_news), ((TextView) news.newsList.placeholderView).getText().toString());
	}

	/** The search screen answers the News tab with result code 22 and the keyword as its criteria. */
	private static void assertFound(NewsListActivity news, Activity search) {
		assertEquals(22, shadowOf(search).getResultCode());
		assertEquals("WAREHOUSE", shadowOf(search).getResultIntent().getStringExtra("com.veldefen.query"));
		news.onActivityResult(NewsListActivity.newsSearchRequestCode, 22, shadowOf(search).getResultIntent());
		assertEquals("WAREHOUSE", news.filter.getKeywords());
		AppDriver.settle(3000);
	}

	private static SungardNewsSearchActivity openSearch(NewsListActivity news) {
		news.buildMenuItems().get(0).listener.onClick(null);
		Activity search = AppDriver.next(5000);
		AppDriver.settle(500);
		return (SungardNewsSearchActivity) search;
	}

	private static NewsListActivity newsTab(EditableTabActivity tabs) {
		for (EditableTabHost.TabSpec spec : tabs.getTabHost().tabs) {
			if (((EditableTabHost.ActivityContent) spec.intentContent).intent.getComponent().getClassName().equals(NewsListActivity.class.getName())) {
				spec.contentView.performClick();
				AppDriver.settle(3000);
			}
		}
		return (NewsListActivity) tabs.getLocalActivityManager().getCurrentActivity();
	}
}

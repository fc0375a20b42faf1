package com.veldefen.ui.news;

import android.app.SearchManager;
import android.content.Intent;
import android.content.SearchRecentSuggestionsProvider;
import android.os.Bundle;
import android.provider.SearchRecentSuggestions;
import android.view.View;
import android.widget.Toast;

import com.sungard.R;
import com.veldefen.ui.BaseActivity;
import com.veldefen.ui.BaseApplication;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppContext;
import unnamed.LayoutIds3;
import unnamed.NavigationHelper;
import unnamed.NewsItem2;
import unnamed.NewsListAdapter;
import unnamed.NewsMonitor;
import unnamed.NewsRequest;
import unnamed.QuoteInfo;
import unnamed.TimedName;
import unnamed.ResourceIds;
import unnamed.DrawableIds2;
import unnamed.MenuItem2;
import unnamed.ViewIds;

/**
 * The "News" tab: the global news of the workspace, newest first. A SEARCH intent shows the items
 * found for its query instead and stores the query as a recent suggestion.
 */
public class NewsListActivity extends BaseActivity {
	/**
	 * The authority of NewsSuggestionsProvider (the string newsSuggestionsAuthority).
	 */
	public static final String suggestionAuthority = R.class.getPackage().getName() + ".news.suggestions";

	/**
	 * The request code of the advanced search screen (the application's news search class), which
	 * answers a chosen search with result code 22 and the search's criteria as extras.
	 */
	public static final int newsSearchRequestCode = 22;

	public NewsListView newsList;
	/** The criteria of the advanced search the global news are filtered by; null for none. */
	public QuoteInfo filter;
	public NewsMonitor.NewsListener newsListener;
	public int unreadCount = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (AppContext.getInstance().getStatus() == -1.0F) {
			startActivity(new Intent().setClass(this, getBaseApplication().getLoginClass()));
			finish();
			return;
		}

		setContentView(LayoutIds3.simpleNewsListActivity);

		newsList = (NewsListView) findViewById(ViewIds.newsList);
		newsList.placeholderView = findViewById(ViewIds.placeholder);
		newsList.loadingView = findViewById(ViewIds.loadingIndicator);
		newsList.setCacheColorHint(NavigationHelper.getSettingsHolder().getConfiguredIconColor());
		newsList.setFastScrollEnabled(true);
		newsList.setupItemClick("App_global_news");
		newsList.setAdapter(new NewsListAdapter(getBaseContext(), LayoutIds3.newsListItem, newsList, Integer.MAX_VALUE));

		newsListener = new NewsMonitor.NewsListener() {
			@Override
			public void onSearchLoaded(List<NewsItem2> items, String query) {
				if (!newsList.isLoading()) {
					return;
				}
				newsList.adapter.setItems(items);
				newsList.setLoading(false);
				newsList.setEnabled(true);
				newsList.loadingView.setVisibility(View.GONE);
			}

			@Override
			public void onNewsLoaded(List<NewsItem2> items, String query) {
				// While a search is shown the global feed does not replace its items.
				if (!query.equals("App_global_news") || newsList.getQuery() != null) {
					return;
				}
				newsList.adapter.setItems(items);
				newsList.loadingView.setVisibility(View.GONE);
				// a search with no match shows the empty state
				newsList.placeholderView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
			}

			@Override
			public void onNewsAdded(NewsItem2 item, String query, int size) {
			}

			@Override
			public void onHistoryLoaded(List<NewsItem2> items, String query) {
			}

			@Override
			public void onUnavailable(String query) {
				newsList.setLoading(false);
				newsList.setEnabled(true);
				newsList.loadingView.setVisibility(View.GONE);
			}
		};

		actionBar.setTabs(buildMenuItems());

		handleIntent(getIntent());
	}

	/** The action bar's items: the advanced search and the news sources. */
	public List<MenuItem2> buildMenuItems() {
		MenuItem2 editSources = new MenuItem2(BaseApplication.resources.getString(ResourceIds.editSources), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(getBaseApplication().getNewsProviderIntent(NewsListActivity.this));
			}
		});
		editSources.setLevel(DrawableIds2.editSourcesIcon);
		MenuItem2 search = new MenuItem2(BaseApplication.resources.getString(ResourceIds.search), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(NewsListActivity.this, getBaseApplication().getNewsSearchClass()),
						newsSearchRequestCode);
			}
		});
		search.setLevel(DrawableIds2.searchIcon);
		List<MenuItem2> items = new ArrayList<MenuItem2>();
		items.add(search);
		items.add(editSources);
		return items;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == newsSearchRequestCode && resultCode == 22 && data != null) {
			// the criteria as FilterFragment.criteriaToBundle writes them, requested as
			// NewsSearchFragment does: the global news filtered by them
			Bundle criteria = data.getExtras();
			filter = new QuoteInfo(criteria.getString("com.veldefen.query"), 0L, criteria.getString("instrument"),
					criteria.getString("region"), criteria.getString("subject"), criteria.getString("currency"),
					criteria.getBoolean("is_and", false));
			newsList.setQuery(null);
			newsList.adapter.setItems(new ArrayList<NewsItem2>());
			newsList.loadingView.setVisibility(View.VISIBLE);
			NewsMonitor.requestGlobalNews(newsListener, filter);
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		handleIntent(intent);
	}

	public final void handleIntent(Intent intent) {
		if (intent == null || !Intent.ACTION_SEARCH.equals(intent.getAction())) {
			return;
		}
		String query = intent.getStringExtra(SearchManager.QUERY);
		if (query == null || query.trim().length() == 0) {
			return;
		}
		new SearchRecentSuggestions(this, suggestionAuthority, SearchRecentSuggestionsProvider.DATABASE_MODE_QUERIES)
				.saveRecentQuery(query, null);
		newsList.setQuery(query);
		newsList.setLoading(true);
		newsList.setEnabled(false);
		newsList.loadingView.setVisibility(View.VISIBLE);
		NewsMonitor.search(new TimedName(query, System.currentTimeMillis()), newsListener);
		NewsRequest monitor = NewsMonitor.findMonitorByName("App_global_news_search");
		if (monitor != null) {
			newsList.ids = new ArrayList<Integer>(monitor.categoryIds);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (newsList == null || newsList.isLoading() || newsList.getQuery() != null) {
			return;
		}
		List<NewsItem2> items = NewsMonitor.getNews("App_global_news");
		if (!items.isEmpty()) {
			newsList.loadingView.setVisibility(View.GONE);
		}
		newsList.adapter.setItems(items);
		NewsMonitor.requestGlobalNews(newsListener, filter);
	}

	/**
	 * Shows the number of unread notifications under the title.
	 */
	public void setUnreadCount(int count) {
		unreadCount = count;
		if (actionBar != null) {
			actionBar.setSubtitle(count > 0 ? String.valueOf(count) : null);
		}
	}

	/**
	 * Story data that arrived for a story no longer shown: its text is shown as a message.
	 */
	public void forwardStoryData(Object param, String full, String symbol, String description, String symbolId,
			int newsId) {
		if (full != null && full.length() > 0) {
			Toast.makeText(this, full, Toast.LENGTH_LONG).show();
		}
	}
}

package com.veldefen.ui.news;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import unnamed.NavigationHelper;
import unnamed.NewsItem2;
import unnamed.NewsListAdapter;
import unnamed.NewsMonitor;
import unnamed.NewsRequest;
import unnamed.TimedName;

/**
 * The list of news headlines: holds its NewsListAdapter, whether a search is loading (and its
 * query), whether more items can be asked for, and the ids of the pending search requests.
 */
public class NewsListView extends ListView {
	public NewsListAdapter adapter;
	public View placeholderView;
	public View loadingView;
	public List<Integer> ids = new ArrayList<Integer>();
	public boolean loading = false;
	public boolean moreAvailable = false;
	public boolean filtered = false;
	public boolean loadMoreEnabled = true;
	public String query;

	public NewsListView(Context context) {
		super(context);
	}

	public NewsListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NewsListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public boolean isLoading() {
		return loading;
	}

	public void setLoading(boolean loading) {
		this.loading = loading;
	}

	public boolean isMoreAvailable() {
		return moreAvailable && loadMoreEnabled;
	}

	public void setMoreAvailable(boolean moreAvailable) {
		this.moreAvailable = moreAvailable;
	}

	public boolean isFiltered() {
		return filtered;
	}

	public void setFiltered(boolean filtered) {
		this.filtered = filtered;
	}

	public void setLoadMoreEnabled(boolean enabled) {
		this.loadMoreEnabled = enabled;
	}

	public String getQuery() {
		return query;
	}

	public void setQuery(String query) {
		this.query = query;
	}

	/**
	 * Redraws the last row (the load-more row) after the loading state changed.
	 */
	public void refreshLastItem() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Starts a news search for the request; its items arrive at the search monitor's listener.
	 * Returns the ids of the requests sent.
	 */
	public List<Integer> fetchNews(TimedName request) {
		NewsMonitor.search(request, null);
		List<Integer> sent = new ArrayList<Integer>();
		NewsRequest monitor = NewsMonitor.findMonitorByName("App_global_news_search");
		if (monitor != null) {
			sent.addAll(monitor.categoryIds);
		}
		return sent;
	}

	/**
	 * A tap on a headline opens its story; a tap on the load-more row asks the monitor of the key
	 * for the next page.
	 */
	public void setupItemClick(final String key) {
		setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				NewsItem2 item = adapter.getItem(position);
				if (item == null) {
					return;
				}
				if (item.placeholder) {
					if (isMoreAvailable()) {
						setMoreAvailable(false);
						refreshLastItem();
						NewsMonitor.loadMoreNews(key, null);
					}
					return;
				}
				item.read = true;
				NavigationHelper.openNewsStory(item);
			}
		});
	}
}

/*
 * Lists the news for one column layout, chosen by the "quoteListCode" extra, and keeps the list
 * current through NewsMonitor. onResume fills the adapter from NewsMonitor's cached news for the
 * renderer's key and registers newsListener under that key. onPause removes the listener, so
 * updates arrive only while the screen is in front. Of the listener's callbacks, only onNewsLoaded
 * acts. A layout without a renderer leaves the list with no adapter, listener or toolbar, and both
 * lifecycle methods then skip the monitor.
 */
package com.veldefen.ui.news;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.veldefen.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.AlertManagerOpener;
import unnamed.AppContext;
import unnamed.AppUtils;
import unnamed.ColumnLayout;
import unnamed.LayoutIds3;
import unnamed.MenuItem2;
import unnamed.NavigationHelper;
import unnamed.NewsItem2;
import unnamed.NewsListAdapter;
import unnamed.NewsMonitor;
import unnamed.ResourceIds;
import unnamed.ViewIds;

public class SimpleNewsListActivity extends BaseActivity {
	public ColumnLayout quoteListModel;
	public NewsListView newsList;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        // A status of -1 sends the user to login, and the return skips the layout and all list
        // setup.
        if (AppContext.getInstance().getStatus() == -1.0F)
        {
            startActivity(new Intent().setClass(this, getBaseApplication().getLoginClass()));
            finish();
            return;
        }
		
		setContentView(LayoutIds3.simpleNewsListActivity);

		String quoteKey = getIntent().getStringExtra("quoteListCode");
		// The lookup result is used below without a null check, so the code must name a known
		// layout.
		quoteListModel = AppContext.getInstance().findColumnLayout(quoteKey);
		
		newsList = (NewsListView)findViewById(ViewIds.newsList);
		newsList.placeholderView = findViewById(ViewIds.placeholder);
		newsList.loadingView = findViewById(ViewIds.loadingIndicator);
		// The indicator stays visible until the first onNewsLoaded for this key, or until onResume
		// finds items already in the adapter.
		newsList.loadingView.setVisibility(View.VISIBLE);
		newsList.setCacheColorHint(NavigationHelper.getSettingsHolder().getConfiguredIconColor());
		newsList.setFastScrollEnabled(true);

        // Without a renderer there is no key to load by, so setup stops here before the adapter,
        // listener and toolbar.
        if (quoteListModel.getRenderer() == null)
            return;
		
		newsList.setupItemClick(quoteListModel.getRenderer().getKey());
		
		NewsListAdapter adapter = new NewsListAdapter(getBaseContext(), LayoutIds3.newsListItem, newsList, quoteListModel.getRenderer().getPageSize());
		newsList.setAdapter(adapter);
		
		newsListener = new NewsMonitor.NewsListener() {
			
			@Override
			public void onSearchLoaded(List<NewsItem2> result, String searchQuery) {
				
			}
			
			@Override
			public void onNewsLoaded(List<NewsItem2> items, String group) {
				// Loads for any other group are dropped; a matching load replaces the adapter's
				// items, hides the indicator and re-enables the list.
				if (!group.equals(quoteListModel.getRenderer().getKey()))
					return;
				
				newsList.adapter.setItems(items);
				newsList.loadingView.setVisibility(View.GONE);

                if (!newsList.isEnabled())
                    newsList.setEnabled(true);
			}
			
			@Override
			public void onNewsAdded(NewsItem2 item, String group, int index) {
				
			}
			
			@Override
			public void onHistoryLoaded(List<NewsItem2> newsList, String group) {
				
			}
			
			@Override
			public void onUnavailable(String group) {
				
			}
		};
		
		setupToolbar();
	}
	
	public final void setupToolbar() {
		List<MenuItem2> items = new ArrayList<MenuItem2>();
		items.add(new MenuItem2(getResources().getString(ResourceIds.alertManager), new AlertManagerOpener(this)));
		items.add(createOverflowItem());
		actionBar.setDisplayOptions(129);
		// With a non-zero id the string resource named by the symbol is the title. Otherwise the
		// symbol text itself is.
		int resId = AppUtils.getStringResourceId(quoteListModel.getRenderer().getSymbol(), getPackageName());
		if (resId != 0)
			actionBar.setTitleRes(resId);
		else
			actionBar.setTitle(quoteListModel.getRenderer().getSymbol());
		actionBar.setTabs(items);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Unregistering by the renderer's key pairs with the addMonitor call in onResume.
		if (quoteListModel.getRenderer() != null)
			NewsMonitor.removeMonitor(quoteListModel.getRenderer().getKey());
	}

	public NewsMonitor.NewsListener newsListener;

	@Override
	public void onResume() {
		super.onResume();
        if (quoteListModel.getRenderer() == null)
            return;
		// While the list is still loading, both the reload and the monitor registration are
		// skipped for this pass.
		if (newsList == null || newsList.isLoading())
			return;

        // Items already in the adapter mean there is content to show, so the list is revealed
        // before the cached news replaces them.
        if (newsList.adapter.getCount() != 0) {
            newsList.loadingView.setVisibility(View.GONE);
            newsList.setEnabled(true);
        }

		// Cached news for the key fills the list at once, before the monitor starts delivering
		// updates.
		newsList.adapter.setItems(NewsMonitor.getNews(quoteListModel.getRenderer().getKey()));

		NewsMonitor.addMonitor(newsListener, quoteListModel.getRenderer().getKey(),
                quoteListModel.getRenderer().getSymbols(), quoteListModel.getRenderer().getPeriod(), null);
	}
}

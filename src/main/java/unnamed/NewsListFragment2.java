/*
 * Shows a news list for one symbol, or global news when symbol is null, optionally narrowed by a
 * search query. symbol, isin and query travel through the argument bundle and saved state via
 * buildArguments and restoreArguments. setupListView builds a new adapter, fills it from
 * NewsMonitor's cache or starts a search, and handles item clicks that either page in more news or
 * open an item through the host activity. One listener, created on first setup, applies loaded
 * news to the adapter or the empty view, while subscribeNews and refreshSymbolNews start and stop
 * monitoring as the fragment is resumed, paused, hidden or shown.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.veldefen.ui.news.NewsListView;

import java.util.List;

public abstract class NewsListFragment2 extends BaseFragment {
    public View rootView;
    public String symbol;
    public String isin;
    public NewsListView listView;
    public String query;
    public NewsMonitor.NewsListener listener;
    /**
     * When true, the next onResume rebuilds the list view before subscribing, then clears the
     * flag.
     */
    public boolean reloadPending = false;
    public View emptyView;

    public NewsListFragment2() {
    }

    /**
     * The three argument keys are written into the bundle from getArguments() when it exists, and otherwise
     * passed to setArguments.
     */
    public NewsListFragment2(String isin, String symbol) {
        this();
        this.isin = isin;
        this.symbol = symbol;
        if (getArguments() != null) {
            // putAll overwrites the three keys with the current values and keeps any other entries
            // already in the bundle.
            getArguments().putAll(buildArguments());
        } else {
            setArguments(buildArguments());
        }
    }

    public void onArgumentsRestored(Bundle c) {
    }

    public void restoreArguments(Bundle c) {
        // Keys must match those in buildArguments. An absent key gives null, and a null symbol
        // puts the list in global mode.
        isin = c.getString("com.veldefen.isin");
        symbol = c.getString("com.veldefen.extra_quote_symbol");
        query = c.getString("com.veldefen.query");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved state takes precedence over the bundle from getArguments().
        Bundle argsToRestore = savedInstanceState;
        if (argsToRestore == null) {
            argsToRestore = getArguments();
        }
        if (argsToRestore != null)
            restoreArguments(argsToRestore);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutIds3.news_list_page, null, false);
        listView = (NewsListView) rootView.findViewById(ViewIds.news_list);
        emptyView = rootView.findViewById(ViewIds.news_empty);
        // listView must be assigned before setupListView, which uses it without a null check.
        applyBackgroundColor(rootView);
        setupListView(rootView);
        return rootView;
    }

    @Override
    public final void onHiddenChanged(boolean isVisibleToUser) {
        // The framework passes true when the fragment becomes hidden, so hiding stops the symbol
        // monitor and showing subscribes again.
        super.onHiddenChanged(isVisibleToUser);
        if (isVisibleToUser) {
            refreshSymbolNews();
        } else {
            subscribeNews();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with subscribeNews in onResume, so symbol monitoring is removed each time the
        // fragment pauses.
        refreshSymbolNews();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (reloadPending) {
            setupListView(rootView);
            reloadPending = false;
        }
        subscribeNews();
    }

    @Override
    public final void onActivityCreated(Bundle b) {
        super.onActivityCreated(b);

        // Item clicks later cast getActivity() to FragmentTransactionCallback, so a wrong host is rejected
        // here.
        if (!(getActivity() instanceof FragmentTransactionCallback)) {
            throw new ClassCastException(getActivity() + " must implement " + FragmentTransactionCallback.class.getName());
        }
    }

    @Override
    public String getTagOrEmpty() {
        return "News";
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // onCreate prefers saved state over arguments, so writing the current fields here lets a
        // recreated fragment restore the latest symbol, isin and query.
        outState.putAll(buildArguments());
        super.onSaveInstanceState(outState);
    }

    /**
     * Called only from setupListView, and only while listener is null, so rebuilding the list
     * keeps the same listener registered with NewsMonitor.
     */
    public final NewsMonitor.NewsListener createListener() {
        return new NewsMonitor.NewsListener() {
            @Override
            public void onNewsLoaded(List<NewsItem2> newsItems, final String m) {
                // Results can arrive after detach or before onCreateView has set listView; both cases are
                // ignored.
                if (!isResumed()) {
                    return;    //fragment is already detached
                }
                if (NewsListFragment2.this.getNewsListView() == null) {
                    return;
                }
                NewsListAdapter listAdapter = (NewsListAdapter) NewsListFragment2.this.getNewsListView().getAdapter();

                // m names the list that finished loading: the current symbol, the global key or
                // the search key. Results for a different symbol fall through to the final refresh
                // only.
                if (m.equals(NewsListFragment2.this.getSymbol())) {
                    NewsListFragment2.this.getNewsListView().setMoreAvailable(false);
                    if (newsItems.size() > 0) {
                        NewsListFragment2.this.getEmptyView().setVisibility(View.GONE);
                        listAdapter.setItems(newsItems);
                    } else {
                        ((TextView) NewsListFragment2.this.getEmptyView()).setText(getString(ResourceIds.no_news_for_symbol, m));
                        NewsListFragment2.this.getEmptyView().setVisibility(View.VISIBLE);
                    }
                } else if (m.equals("App_global_news")) {
                    // Global results are applied only when the view is filtered, which
                    // setupListView sets when symbol is null.
                    if (NewsListFragment2.this.getNewsListView().isFiltered()) {
                        NewsListFragment2.this.getNewsListView().setMoreAvailable(false);
                        NewsListFragment2.this.getNewsListView().refreshLastItem();
                        listAdapter.setItems(newsItems);
                    }
                } else if (m.equals("App_global_news_search")) {
                    NewsListFragment2.this.getNewsListView().setMoreAvailable(false);
                    NewsListFragment2.this.getNewsListView().refreshLastItem();
                    // Search results are read back from NewsMonitor's cache under the search key
                    // rather than taken from the newsItems argument.
                    listAdapter.setItems(NewsMonitor.getNews("App_global_news_search"));
                }
                // The last-item refresh runs for every m, including ones no branch above handled.
                NewsListFragment2.this.getNewsListView().refreshLastItem();
            }

            @Override
            public void onNewsAdded(NewsItem2 newsItem2, String symbol, int count) {
            }

            @Override
            public void onHistoryLoaded(List<NewsItem2> data, String symbol) {
            }

            @Override
            public void onSearchLoaded(List<NewsItem2> data, String symbol) {
            }

            @Override
            public void onUnavailable(final String m) {
            }
        };
    }

    public TimedName createRequest() {
        // Only query is passed, with zero and null or false for the other arguments.
        return getBaseApplication().createTimedName(query, 0L, null, null, null, null, false);
    }


    public void setIsin(String isin) {
        String oldIsin = this.isin;
        // A first assignment, or an unchanged value, does not rebuild the list. Changing an isin
        // that was already set needs listView from onCreateView.
        if (oldIsin == null || oldIsin.equals(isin)) {
            this.isin = isin;
        } else {
            this.isin = isin;
            // Changing an existing isin swaps in a new adapter and reloads news for the current
            // symbol.
            setupListView(rootView);
        }

        if (getArguments() != null) {
            getArguments().putString("com.veldefen.isin", this.isin);
        }
    }

    public final Bundle buildArguments() {
        Bundle b = new Bundle();
        b.putString("com.veldefen.extra_quote_symbol", symbol);
        b.putString("com.veldefen.isin", isin);
        b.putString("com.veldefen.query", query);
        return b;
    }

    public final void applyBackgroundColor(View root) {
        int bgColor = getBaseApplication().getSessionInfo().getConfiguredIconColor();
        root.setBackgroundColor(bgColor);
    }

    public final void setupListView(View root) {
        if (listener == null) {
            listener = createListener();
        }

        listView.setFiltered(symbol == null);
        listView.setVerticalFadingEdgeEnabled(false);

        // A new adapter is created on every call, so any paging state from the previous one starts
        // over.
        NewsListAdapter listAdapter = new NewsListAdapter(getActivity(), LayoutIds3.news_list_item, listView, AppContext.getInstance().getSessionInfo().getNewsSettings().getMaxNewsCount());
        listView.adapter = listAdapter;
        listView.setAdapter(listAdapter);

        String m = symbol != null ? symbol : "App_global_news";
        List<NewsItem2> items = NewsMonitor.getNews(m);
        if (items.size() > 0)
            listAdapter.pageNumber = Math.max(1, items.size() / ChartSettings2.defaultInterval);
        listView.setFastScrollEnabled(true);
        listView.setCacheColorHint(0);

        // With a query, the list stays disabled and in loading state while fetchNews runs, and its
        // return value is kept in listView.ids. Cached items are shown only when there is no
        // query.
        if (query != null) {
            listView.setQuery(query);
            listView.setLoading(true);
            listView.setEnabled(false);
            TimedName req = createRequest();
            listView.ids = listView.fetchNews(req);
        } else {
            listAdapter.setItems(items);
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // While the connection is blocked, clicks only show a toast, neither paging nor
                // opening an item.
                if (getBaseApplication().getConnection().getState().isBlocked()) {
                    Toast.makeText(NavigationHelper.getCurrentActivity(), ResourceIds.action_unavailable, Toast.LENGTH_LONG).show();
                    return;
                }
                NewsItem2 newsItem = (NewsItem2) parent.getAdapter().getItem(position);
                NewsListAdapter listAdapter = (NewsListAdapter) parent.getAdapter();
                if (newsItem.isMoreItem) {
                    // Paging stops once the adapter holds the configured maximum number of news
                    // items.
                    if (listAdapter.getCount() >= AppContext.getInstance().getSessionInfo().getNewsSettings().getMaxNewsCount()){

                        return;//the maximum generated number of news messages has been reached
                    }
                    // isMoreAvailable acts as an in-flight flag: it is set before loading and
                    // cleared when the page is served from cache or when onNewsLoaded handles a
                    // matching result, so repeated clicks during a load are ignored.
                    if (getNewsListView().isMoreAvailable()) {
                        return;
                    }
                    getNewsListView().setMoreAvailable(true);
                    listAdapter.pageNumber++;

                    // isLoading marks search mode, since setupListView sets it when a query is
                    // given.
                    if (getNewsListView().isLoading()) {
                        loadSearchNews();
                        getNewsListView().setMoreAvailable(false);
                    } else if (getNewsListView().isFiltered()) {
                        final List<NewsItem2> global = NewsMonitor.getNews("App_global_news");
                        // The cache serves the page when it holds pageNumber * defaultInterval
                        // items: with an interval of 20, page 3 needs 60, and 59 cached items
                        // trigger a network load instead.
                        if (listAdapter.pageNumber * ChartSettings2.defaultInterval <= global.size()) {
                            getNewsListView().adapter.setItems(global);
                            getNewsListView().setMoreAvailable(false);
                        } else {
                            loadGlobalNews();
                        }
                    } else {
                        final List<NewsItem2> symbol = NewsMonitor.getNews(getSymbol());
                        // Same cache-or-load rule as the global branch, applied to the symbol's
                        // cached list.
                        if (listAdapter.pageNumber * ChartSettings2.defaultInterval <= symbol.size()) {
                            getNewsListView().adapter.setItems(symbol);
                            getNewsListView().setMoreAvailable(false);
                        } else {
                            loadSymbolNews();
                        }
                    }
                    getNewsListView().refreshLastItem();
                } else {
                    ((FragmentTransactionCallback) getActivity()).attach(newsItem, NewsListFragment2.this);
                }
            }
        });
    }


    public final void loadGlobalNews() {
        TimedName req = createRequest();
        NewsMonitor.loadMoreNews("App_global_news", req);
    }

    public final void loadSearchNews() {
        TimedName req = createRequest();
        NewsMonitor.loadMoreNews("App_global_news_search", req);
    }

    public final void loadSymbolNews() {
        // Symbol paging passes symbol and isin directly and builds no TimedName request.
        NewsMonitor.loadMoreInstrumentNews(symbol, isin);
    }

    public final void refreshSymbolNews() {
        if (symbol != null) {
            // In global mode, symbol is null and nothing is removed.
            NewsMonitor.removeMonitor(symbol);
        }
    }

    public void unregisterListener() {
        NewsMonitor.requestGlobalNews(listener, null);
    }

    public final void subscribeNews() {
        // Symbol mode monitors symbol and isin with the shared listener. In global mode, nothing
        // is requested while a search is loading.
        if (!listView.isFiltered()) {
            NewsMonitor.monitor(symbol, isin, listener);
        } else {
            if (listView.isLoading() == false) {
                unregisterListener();
            }
        }
    }


    private NewsListView getNewsListView() {
        return listView;
    }

    protected String getSymbol() {
        return symbol;
    }

    private View getEmptyView() {
        return emptyView;
    }

}

/*
 * Shows a paged news list that is fed either by a live subscription to the user's news sources or
 * by a keyword search. SourceSubscription reads the source setup from the SourceStore, or else
 * from per-user preferences, or else asks SourceCallback to look it up and save it. It then
 * submits one request with a filter for each source and keeps the id needed to cancel it. Whole
 * pages arrive in onItems and single updates in onItemChanged. Both pass the new list through
 * updateItems into the NewsViewModel LiveData, and its observer refreshes the adapter, the empty
 * and loading views and the load-more footer. The query and offset fields link each first request
 * to the follow-up pages that fetchPage requests. onDestroyView cancels the subscription and nulls
 * viewModel and adapter, and the late callbacks check for that.
 */
package unnamed;

import android.app.Activity;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldefen.datastorage.notifications.Alert;
import com.veldefen.news.framework.model.send.query.AdvancedSearchQuery;
import com.veldefen.ui.BaseApplication;
import com.veldefen.ui.newsceltick.CelltickNewsStoryActivity;
import com.veldefen.ui.newsceltick.CeltickListItemData;
import com.veldefen.ui.newsceltick.LoadMoreItemView;
import com.veldefen.ui.newsceltick.NewsViewModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

public abstract class NewsListFragment extends BaseFragment implements SearchResult {

    /**
     * Serves as the offset of every new subscription or search and as the step that fetchPage
     * adds. onItems also compares the result count against the offset that comes from it.
     */
    public static int PAGE_SIZE = 20;

    /**
     * Order set on new subscription and search requests; fetchPage copies the order from the
     * previous request instead.
     */
    public abstract AdvancedSearchQuery.ResultsOrderBy getOrderBy();

    /**
     * Needs at least two values: index 0 becomes the request's from time and index 1 its
     * last-update time.
     */
    public abstract long[] getTimeRange();

    /**
     * Gets each freshly built list before it is published to the view model. In onItems this
     * happens before the switch to the UI thread.
     */
    public abstract void updateItems(List<CeltickListItemData> items);

    /**
     * Looks up the default provider's sources when neither the SourceStore nor the saved
     * preferences supply any. It then saves them, fills the SourceStore and starts the
     * subscription.
     */
    public class SourceCallback implements ListCallback {

        public SourceCallback() {}

        public void requestSources() {
            // Passes this callback as the request's listener, so the answer comes back through
            // onItems or onError.
            LookupRequest request = new LookupRequest(this);
            NamedItemGroup group = new NamedItemGroup();
            group.setName(SourceSelectionFragment.getDefaultProvider());
            request.setGroup(group);
            getAppContext(NewsListFragment.this).getConnection().getRequestManager().startRequest(request);
        }

        @Override
        public void onError(final int status, final String message) {
        }

        @Override
        public void onItems(final List<SourcesHolder> items, int total) {
            SourceStore sourceStore = getComponent().getSourceStore();
            sourceStore.setHolders(items);

            SharedPreferences pref = UserSettingsStore.getDefaultPreferences(getContext(), getComponent().getSession().getUserId());
            SharedPreferences.Editor editor = pref.edit();

            String prov = "";
            String sources = "";
            String lang = "";
            // Sources are stored as "id|name" pairs separated by commas
            for (SourcesHolder holder : items) {
                prov = holder.getProvider();
                for (SourcesBySource language : holder.getSourcesBySource()) {
                    lang = language.getLanguage();
                    for (SourcesBySource.SourceDetails source : language.getSources()) {
                        String id = source.getSource();
                        String name = source.getSourceName();
                        // A source without an id is skipped, so it gets neither a filter nor a
                        // name entry.
                        if (id == null) continue;
                        if (sources.isEmpty())
                            sources = id + "|" + name;
                        else
                            sources += "," + id + "|" + name;
                    }
                }
            }

            editor.putString("provider", prov);
            editor.putString("all_sources", sources);
            // The same string is saved as both all and checked sources, so every source starts out
            // selected.
            editor.putString("checked_sources", sources);
            editor.putString("language", lang);
            editor.apply();

            sourceStore.setLanguage(lang);
            sourceStore.setProvider(prov);
            sourceStore.setSources(sources);

            // This parsing relies on the format built above. An entry without a name (or no
            // entry at all) gets an empty name.
            List<String> symbols = Arrays.asList(sources.split(","));
            HashMap<String, String> adapterSrcToName = new HashMap<>();
            for (String sym : symbols) {
                String[] bothSymAndName = sym.split("\\|");
                adapterSrcToName.put(bothSymAndName[0], bothSymAndName.length > 1 ? bothSymAndName[1] : "");
            }
            adapter.setSymbolNames(adapterSrcToName);

            // In this file the callback is only created from SourceSubscription.loadSources, which
            // runs after the subscription field is assigned.
            SourceSubscription.subscribe(subscription, prov, sources, lang);
        }
    }

    /**
     * Holds the live, source-filtered request. It chooses where the source setup comes from,
     * builds the request, and keeps the id that cancels it.
     */
    public class SourceSubscription {
        /**
         * Id returned by the request manager's submit; unsubscribe passes it to cancelRequest.
         */
        public int subscriptionId;

        public static void subscribe(SourceSubscription src, String provider, String sources, String language)
        {
            src.subscribeSources(provider, sources, language);
        }

        public static void release(SourceSubscription src)
        {
            src.unsubscribe();
        }

        /**
         * Takes the source setup from the first place that has one. That is the SourceStore when
         * it has a provider, otherwise saved preferences when they belong to the default provider
         * and are non-empty, otherwise a new lookup.
         */
        public void loadSources() {
            SourceStore sourceStore = getApplication2(NewsListFragment.this).getConnection().getSourceStore();
            // Posting an empty list makes the observer drop the load-more footer and show the
            // empty view until results arrive.
            viewModel.getNewsList().postValue(new ArrayList<CeltickListItemData>());
            String prov;
            String sources;
            String lang;
            HashMap<String, String> adapterSrcToName;
            List<String> symbols;

            if (sourceStore.getProvider() != null) {
                prov = sourceStore.getProvider();
                sources = sourceStore.getSources();
                lang = sourceStore.getLanguage();
                adapterSrcToName = new HashMap<>(sourceStore.getSourceMap());
                NewsListFragment.this.adapter.setSymbolNames(adapterSrcToName);
                subscribeSources(prov, sources, lang);
                return;
            }

            SharedPreferences preferences = UserSettingsStore.getDefaultPreferences(getContext(), getComponent().getSession().getUserId());
            prov = preferences.getString("provider", "");
            sources = preferences.getString("checked_sources", "");
            // Saved settings made for a provider other than the current default are erased, which
            // forces the lookup branch below.
            if (!prov.equals(SourceSelectionFragment.getDefaultProvider())) {//check saved sources
                preferences.edit().remove("provider").remove("checked_sources").apply();
                prov = "";
                sources = "";
            }
            if (!prov.isEmpty() && !sources.isEmpty()) {
                symbols = Arrays.asList(sources.split(","));
                adapterSrcToName = new HashMap<>();

                for (String sym : symbols) {
                    String[] symAndName = sym.split("\\|");
                    adapterSrcToName.put(symAndName[0], symAndName.length > 1 ? symAndName[1] : "");
                }
                NewsListFragment.this.adapter.setSymbolNames(adapterSrcToName);
                // Caching the parsed map lets a later onCreateView give the adapter source names
                // straight from the store.
                sourceStore.setSourceMap(adapterSrcToName);
                lang = preferences.getString("language", "");
                subscribeSources(prov, sources, lang);
            } else {
                new SourceCallback().requestSources();
            }
        }

        /**
         * Creates one SourceFilter per source id, all with the same language, grouped under the
         * provider name; the part after '|' is dropped. For example, "a|A,b|B,a|A" with "en" gives
         * filters for a and b. Repeats are skipped only as far as SourceFilter.equals treats them
         * as equal.
         */
        public final HybridRequest buildRequest(String provider, String sources, String language) {
            HybridRequest request = new HybridRequest();

            // Resets the fragment-wide offset. onItems compares it against the result count to
            // decide whether more pages can follow.
            offset = PAGE_SIZE;
            request.setOffset(offset);
            request.setOrderBy(getOrderBy());
            request.setOwner(NewsListFragment.this);
            GregorianCalendar calendar = new GregorianCalendar(1970, 1, 1);
            request.setFromTime(calendar.getTimeInMillis());

            NamedItemGroup namedItemGroup = new NamedItemGroup();
            namedItemGroup.setName(provider);
            List<SourceFilter> filters = new ArrayList<>();
            for (String sourceAndName : Arrays.asList(sources.split(","))) {
                SourceFilter filter = new SourceFilter();
                filter.setLanguage(language);
                String source = Arrays.asList(sourceAndName.split("\\|")).get(0);
                filter.setSourceIds(Arrays.asList(source));
                if (!filters.contains(filter)) filters.add(filter);
            }
            // The group is set only when there is at least one filter; otherwise the request
            // carries no source group.
            if (!filters.isEmpty()) {
                namedItemGroup.setItems(filters);
                request.setGroup(namedItemGroup);
            }

            return request;
        }

        public final void subscribeSources(String provider, String sources, String language) {
            HybridRequest request = buildRequest(provider, sources, language);
            // Keeping the request as the fragment's query lets load-more continue from it.
            query = request;
            subscriptionId = NewsListFragment.this.getComponent().
                    getRequestManager().submit(request);
        }

        public final void unsubscribe() {
            NewsListFragment.this.getComponent().
                    getRequestManager().cancelRequest(subscriptionId);
            // With query cleared, a later fetchPage requests nothing and returns 0.
            query = null;
        }
    }

    /**
     * Created by loadSources the first time it runs; until then it is null, which
     * cancelSubscription checks.
     */
    public SourceSubscription subscription;

    public class PageRequester {

        /**
         * Searches the keyword over all known sources, not only the checked ones. The ids come
         * from the SourceStore's holders when it has a provider, or else from the saved
         * all-sources string, which also refreshes the adapter's names.
         */
        public void search(String keyword) {
            SearchRequest request = new SearchRequest();
            request.setOwner(NewsListFragment.this);

            offset = PAGE_SIZE;
            request.setOffset(offset);
            request.setOrderBy(getOrderBy());
            request.addKeyword(keyword);

            SourceStore sourceStore = getComponent().getSourceStore();
            String lang;
            String prov;
            NamedItemGroup namedItemGroup;
            List<String> symbols = new ArrayList<>();
            if (sourceStore.getProvider() != null) {
                prov = sourceStore.getProvider();
                lang = sourceStore.getLanguage();
                // Ids from the store contain no '|', so the split in the loop below leaves them
                // whole, while saved "id|name" entries lose their name.
                for (SourcesHolder holder : sourceStore.getHolders())
                    for (SourcesBySource sources : holder.getSourcesBySource())
                        for (SourcesBySource.SourceDetails source : sources.getSources())
                            symbols.add(source.getSource());
            } else {
                SharedPreferences preferences = UserSettingsStore.getDefaultPreferences(getContext(), getComponent().getSession().getUserId());
                prov = preferences.getString("provider", "");
                symbols = Arrays.asList(preferences.getString("all_sources", "").split(","));
                HashMap<String, String> adapterSrcToName = new HashMap<>();
                for (String sym : symbols) {
                    String[] symAndName = sym.split("\\|");
                    adapterSrcToName.put(symAndName[0], symAndName.length > 1 ? symAndName[1] : "");
                }
                adapter.setSymbolNames(adapterSrcToName);
                lang = preferences.getString("language", "");
            }
            List<SourceFilter> filters = new ArrayList<>();
            namedItemGroup = new NamedItemGroup();
            namedItemGroup.setName(prov);
            for (String sym : symbols) {
                SourceFilter sourceFilter = new SourceFilter();
                sourceFilter.setLanguage(lang);
                String source = Arrays.asList(sym.split("\\|")).get(0);
                sourceFilter.setSourceIds(Arrays.asList(source));
                if (!filters.contains(sourceFilter)) filters.add(sourceFilter);
                // Group and time range are set only once a filter exists, so with no symbols the
                // request carries no group and no time bounds.
                if (!filters.isEmpty()) {
                    namedItemGroup.setItems(filters);
                    request.setGroup(namedItemGroup);
                    long[] times = NewsListFragment.this.getTimeRange();
                    request.setFromTime(times[0]);
                    request.setLastUpdate(times[1]);
                }
            }

            // Replacing query before submitting makes load-more continue this search rather than
            // the subscription.
            query = request;
            NewsListFragment.this.getComponent().getRequestManager().submitBatch(request);
        }

        /**
         * Requests the page that follows the current items. For example, 20 items loaded gives
         * offset 40. A null origin requests nothing and returns 0. The order, search type,
         * sources and keywords are copied from origin.
         */
        public int fetchPage(BaseRequest2 origin, int offset) {
            if (origin == null) return 0;

            SearchRequest request = new SearchRequest();
            request.setOwner(NewsListFragment.this);

            offset += getPageSize();
            request.setOffset(offset);

            // Groups, order and search type come from the previous request. Only a SearchRequest
            // origin also passes on keywords, so continuing the subscription's request sends
            // groups without keywords.
            request.setOrderBy(origin.getOrderBy());
            request.setSearchType(origin.getSearchType());
            request.addItems(origin.getGroups());
            if (origin instanceof SearchRequest) request.keywords = ((SearchRequest) origin).getKeywords();
            // The time range is read fresh from getTimeRange rather than copied from origin.
            long[] times = NewsListFragment.this.getTimeRange();
            request.setFromTime(times[0]);
            request.setLastUpdate(times[1]);

            NewsListFragment.this.getComponent().getRequestManager().submitBatch(request);

            return offset;
        }
    }

    public View emptyView;
    public View loadingView;
    public CeltickListAdapter adapter;

    /**
     * Last requested offset. A new subscription or search sets it to PAGE_SIZE, and each load-more
     * sets it to fetchPage's result.
     */
    public int offset;

    /**
     * Last first-page request, from either the subscription or a search. It is the origin for
     * fetchPage and is null after unsubscribe.
     */
    public BaseRequest2 query;

    public NewsViewModel viewModel;
    /**
     * Created with the fragment, unlike viewModel and adapter, which exist only between
     * onCreateView and onDestroyView.
     */
    public PageRequester requester = new PageRequester();
    public LoadMoreItemView loadMoreView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Fails fast with a ClassCastException when the host activity does not implement
        // FragmentTransactionCallback.
        if (!(getActivity() instanceof FragmentTransactionCallback)) {
            throw new ClassCastException(getActivity() + " must implement " +
                    FragmentTransactionCallback.class.getName());
        }

        FragmentTransactionCallback callback = (FragmentTransactionCallback) getActivity();

    }

    public void cancelSubscription() {
        // Does nothing when loadSources has never run.
        if (subscription == null) return;
        SourceSubscription.release(subscription);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(LayoutIds3.fragment_news_list, container, false);
        emptyView = rootView.findViewById(ViewIds.empty_text);
        ThemeHelper.applyThemeBoldText((TextView) emptyView);
        loadingView = rootView.findViewById(ViewIds.loading_progress);

        RecyclerView listView = rootView.findViewById(ViewIds.news_list);

        viewModel = ViewModelProviders.of(this).get(NewsViewModel.class);
        String baseUrl = buildBaseUrl(getBaseApplication());
        adapter = new CeltickListAdapter(rootView.getContext(), getBaseApplication().getSessionInfo(), baseUrl);


        SourceStore sourceStore = getBaseApplication().getConnection().getSourceStore();
        // Seeding cached source names lets stories show their source names before the sources are
        // loaded again.
        if (!sourceStore.getSourceMap().isEmpty()) {
            HashMap<String, String> adapterSrcToName = new HashMap<>(sourceStore.getSourceMap());
            adapter.setSymbolNames(adapterSrcToName);
        }

        loadingView.setVisibility(View.VISIBLE);
        // Runs for each published list. It replaces the adapter's data, toggles the empty view,
        // adds a footer only when none exists and the list is non-empty, and removes the footer
        // when the list is empty.
        Observer<List<CeltickListItemData>> observer = new Observer<List<CeltickListItemData>>() {
            @Override
            public void onChanged(List<CeltickListItemData> celtickListItemData) {
                // Skips updates that arrive after onDestroyView has nulled the adapter.
                if (getAdapter(NewsListFragment.this) == null) return;

                getAdapter(NewsListFragment.this).setData(celtickListItemData);
                getAdapter(NewsListFragment.this).notifyDataSetChanged();
                getEmptyView(NewsListFragment.this).setVisibility(celtickListItemData.isEmpty() ? View.VISIBLE : View.GONE);
                getLoadingView(NewsListFragment.this).setVisibility(celtickListItemData.isEmpty() ? View.VISIBLE : View.GONE);
                // A footer that was already present is put into its loading state.
                if (getLoadMoreView(NewsListFragment.this) != null) getLoadMoreView(NewsListFragment.this).showLoadingState();

                if (celtickListItemData.isEmpty()) {
                    getAdapter(NewsListFragment.this).removeFooterView(getLoadMoreView(NewsListFragment.this));
                    setLoadMoreView(NewsListFragment.this, null);
                } else if (getLoadMoreView(NewsListFragment.this) == null) {
                    setLoadMoreView(NewsListFragment.this, createLoadMoreView(rootView.getContext()));
                    getAdapter(NewsListFragment.this).addFooterView(getLoadMoreView(NewsListFragment.this));
                }
                // Whatever the list size, the loading view ends up hidden.
                getLoadingView(NewsListFragment.this).setVisibility(View.GONE);
            }
        };
        viewModel.getNewsList().observe(this, observer);

        LinearLayoutManager layoutManager = new LinearLayoutManager(rootView.getContext());
        listView.setLayoutManager(layoutManager);
        DividerItemDecoration did = new DividerItemDecoration(
                listView.getContext(),
                layoutManager.getOrientation());

        did.setDrawable(new ColorDrawable(getBaseApplication().getSessionInfo().getThemeColor()));
        listView.addItemDecoration(did);

        listView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.ItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                CeltickListItemData data = getAdapter(NewsListFragment.this).getItem(position);
                openNewsStory(getActivity(), data, null);
            }

            @Override
            public void onLoadMore(View loadMore) {
                // The next page starts after the items currently held: with 20 items and the
                // default page size, the offset becomes 40. The LiveData must already hold a list
                // here.
                setOffset(NewsListFragment.this, getRequester(NewsListFragment.this).fetchPage(getQuery(NewsListFragment.this), viewModel.getNewsList().getValue().size()));
                if (getLoadMoreView(NewsListFragment.this) != null) getLoadMoreView(NewsListFragment.this).showIdleState();

            }

        });

        return rootView;
    }

    @Override
    public void showEmptyState(int offset) {
        // May be called from any thread, since the view changes go through runOnUiThread. Nothing
        // happens once the fragment has no activity.
        final Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getLoadingView(NewsListFragment.this).setVisibility(View.GONE);
                    getEmptyView(NewsListFragment.this).setVisibility(View.VISIBLE);
                }
            });
        }
    }

    @Override
    public void onItemChanged(TaggedJobConfig item, boolean full, int offset) {
        MutableLiveData<List<CeltickListItemData>> liveData = viewModel.getNewsList();
        List<CeltickListItemData> data = liveData.getValue();
        List<CeltickListItemData> list;
        // Working on a copy leaves the list held by LiveData unchanged until setValue publishes
        // the new one.
        if (data == null) list = new ArrayList<>();
        else list = new ArrayList<>(data);

        CeltickListItemData celtickListItemData = new CeltickListItemData(item);

        int index = findItemIndex(item, list);
        if (index == -1)
            list.add(celtickListItemData);
        else {
            list.remove(index);
            // A zero flag removes the item from the list
            if (item.getFlag() != 0)
                list.add(index, celtickListItemData);
        }
        updateItems(list);

        liveData.setValue(list);
    }

    /**
     * Scans in order and returns the first match or -1. Both ids lose their '@' suffix and are
     * compared ignoring case, so "x1@src" matches "X1".
     */
    public final int findItemIndex(final TaggedJobConfig item, List<CeltickListItemData> list) {
        for (int i = 0; i < list.size(); i++) {
            final CeltickListItemData newsListItemData = list.get(i);
            final String itemId = stripSuffix(item.getId());
            final String dataId = stripSuffix(newsListItemData.getStoryId());
            if (itemId.equalsIgnoreCase(dataId))
                return i;
        }
        return -1;
    }

    // Drops everything from the first '@' on
    public final String stripSuffix(final String itemId) {
        // For example, "abc@feed" becomes "abc", and an id without '@' comes back unchanged.
        int atIndex = itemId.indexOf("@");
        if (atIndex == -1) {
            return itemId;
        }
        return itemId.substring(0, atIndex);
    }

    @Override
    public void onItems(final List<TaggedJobConfig> results, final int offset) {
        final Activity activity = getActivity();
        final List<CeltickListItemData> items = new ArrayList<>();
        for (TaggedJobConfig item : results) {
            items.add(new CeltickListItemData(item));
        }
        updateItems(items);

        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // An answer that arrives after the view is gone is dropped.
                    if (viewModel == null) return;
                    loadingView.setVisibility(View.GONE);
                    viewModel.getNewsList().postValue(items);
                    // Fewer items than the current offset is taken as the last page. For example,
                    // with offset 20, a result of 15 items removes the footer.
                    if (items.size() < getOffset(NewsListFragment.this)) {
                        getAdapter(NewsListFragment.this).removeFooterView(getLoadMoreView(NewsListFragment.this));
                        setLoadMoreView(NewsListFragment.this, null);
                    }
                    if (results.isEmpty()) getEmptyView(NewsListFragment.this).setVisibility(View.VISIBLE);

                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The list's live subscription ends with its view.
        cancelSubscription();

        // With these nulled, the observer and the onItems runnable skip any late updates.
        this.viewModel = null;
        this.adapter = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    /**
     * A story that is not an external link but carries other URLs opens each of those URLs, and
     * first marks read the alert that findAlert returns for filter, if any. Every other story
     * opens the story screen.
     */
    public static void openNewsStory(Activity activity, final CeltickListItemData news, String filter) {
        if (!news.isExternalLink() && !news.getOtherUrls().isEmpty()) {
            Alert alert = Alert.findAlert(filter, AppContext.getInstance().getAlerts());
            if (alert != null) {
                AlertDetailFragment.markAlertRead(alert, (BaseApplication) activity.getApplication());
            }
            for (String aUrl : news.getOtherUrls()) {
                AppUtils.openUrl(activity, aUrl);
            }
        } else {
            CelltickNewsStoryActivity.startStory(activity, news, filter);
        }
    }

    public static LoadMoreItemView createLoadMoreView(Context context) {
        return new LoadMoreItemView(context);
    }

    public static String buildBaseUrl(BaseApplication app) {
        AdSettings adSettings = app.getCore().getAdSettings();
        // The result ends with an empty proxy parameter. For example, server URL U and app id 7
        // give "U?group=7&proxy=".
        return adSettings.getServerUrl() + "?group=" + adSettings.getAppId() + "&proxy=";
    }

    public void applySearch(String s) {
        requester.search(s);
        // The loading view stays up until onItems hides it.
        loadingView.setVisibility(View.VISIBLE);
    }

    public void loadSources() {
        // The subscription is created once and reused by later calls.
        if (subscription == null) subscription = new SourceSubscription();
        subscription.loadSources();
        loadingView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    /**
     * These static accessors let the inner classes and anonymous listeners read and write fragment
     * fields; each setter returns the value it stores.
     */
    public static CeltickListAdapter getAdapter(NewsListFragment fragment) {
        return fragment.adapter;
    }

    public static View getEmptyView(NewsListFragment fragment) {
        return fragment.emptyView;
    }

    public static BaseApplication getApplication2(NewsListFragment fragment) {
        return fragment.getBaseApplication();
    }

    public static int getPageSize() {
        return PAGE_SIZE;
    }

    public static View getLoadingView(NewsListFragment fragment) {
        return fragment.loadingView;
    }

    public static LoadMoreItemView getLoadMoreView(NewsListFragment fragment) {
        return fragment.loadMoreView;
    }

    public static LoadMoreItemView setLoadMoreView(NewsListFragment fragment, LoadMoreItemView loadMoreView) {
        fragment.loadMoreView = loadMoreView;
        return loadMoreView;
    }

    public static int getOffset(NewsListFragment fragment) {
        return fragment.offset;
    }

    public static int setOffset(NewsListFragment fragment, int offset) {
        fragment.offset = offset;
        return offset;
    }

    public static BaseRequest2 getQuery(NewsListFragment fragment) {
        return fragment.query;
    }

    public static BaseRequest2 setQuery(NewsListFragment fragment, BaseRequest2 query) {
        fragment.query = query;
        return query;
    }

    public static PageRequester getRequester(NewsListFragment fragment) {
        return fragment.requester;
    }

    /**
     * Returns the same object as getApplication2.
     */
    public static BaseApplication getAppContext(NewsListFragment fragment) {
        return fragment.getBaseApplication();
    }
}

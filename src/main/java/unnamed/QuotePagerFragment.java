/*
 * Builds a quote's detail screen from the hosting activity's quote and workspace. setupViews runs
 * from onCreateView and refreshLayout. It clears earlier child fragments and puts a chart and a
 * news page into their frames when the layout has them. It fills the pager frame with pages from
 * collectPages and buildPages: a single page goes straight into the frame, and several go into a
 * ViewPager_ with a tab indicator. currentPageIndex follows the selected page and drives the
 * landscape refresh of the quote rows page. currentTab holds the symbol code from the quote's
 * extra data and is passed to the news page and the host.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.veldefen.core.config.user.quotelist.FullQuotePageDTO;
import com.veldefen.core.config.user.quotelist.FullQuoteRowDTO;
import com.veldefen.ui.BaseApplication;
import com.veldefen.ui.fullquote.FullQuoteActivity;
import com.veldefen.ui.views.ViewPager_;
import com.veldefen.ui.views.pagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

/*
    This abstract fragment is meant for pager fragments
    which contain: chart overlay, forwards
 */
public abstract class QuotePagerFragment extends BaseFragment implements QuoteSourceListener {

    // context ------------------------------------------------------

    public AlertSource2 host;
    /**
     * Built in setupViews only when there are several pages and cleared in onDestroyView.
     * getCurrentPage and setPageStyle check it for null.
     */
    public ViewPager_ pager;
    /**
     * Kept from onCreateView so refreshLayout can rerun setupViews with the same root and
     * inflater.
     */
    public ViewGroup rootView;
    public LayoutInflater inflater;

    // state ------------------------------------------------------

    public QuoteItem2 symbol;
    /**
     * Null until a symbol code is known. onStart and onQuoteUpdated load a tab from the quote
     * only while this is still null.
     */
    public String currentTab;
    /**
     * Handed to the pager as overlayView. While it is set, a change of page posts a relayout of
     * the pager.
     */
    public ChartView pageStyle;
    /**
     * Restored in onCreate and written by saveState and setShadowBackground. When true, the chart,
     * news and pager frames get a shadow background built from the theme.
     */
    public boolean useShadowBackground = true;
    /**
     * The layout onCreateView inflates; the constructor sets the default.
     */
    public int layoutId;
    /**
     * Index of the selected pager page. buildPages leaves it on the last summary, overview or
     * quote rows page it added, setupViews resets it to 0 when it builds a pager, and
     * onPageSelected tracks it after that.
     */
    public int currentPageIndex = 0;

    // pages ------------------------------------------------------

    public FqPageFragment2 quoteRowsPage;
    /**
     * setupViews puts a new news page in the news frame. collectPages creates one for the pager
     * only when the layout has no news frame. setCurrentTab passes each new tab to it.
     */
    public NewsFqPage overviewPage;
    /**
     * Set by buildPages to the last configured page that has a URL, or null when there is none;
     * onQuoteUpdated forwards each new quote to it.
     */
    public WebQuoteFragment urlPage;
    /**
     * The host's workspace, read in onCreate. Its column layout supplies the format and the
     * pull-down choice in buildPages, and every page built there receives it.
     */
    public BaseRequest pageConfig;

    public QuotePagerFragment() {
        layoutId = LayoutIds.quote_pager_fragment;
    }

    @Override
    public final void onAttach(final Activity activity) {
        super.onAttach(activity);

        // Fails at once when the activity is not an AlertSource2, because onCreate reads the quote
        // and the workspace from host.
        if (!(activity instanceof AlertSource2)) {
            throw new ClassCastException("The '" + activity.getClass().getName() + "' activity class must implement the '" + AlertSource2.class.getName() + "' interface.");
        }

        host = (AlertSource2) activity;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Every page built later receives this quote. When it is null, onStart loads no tab.
        symbol = host.getQuote();
        // The first commit also put the quote's prefix into the entitlement lookup here, with a
        // user value (getUserSettings().getParamValue()) that no class of the program holds; the
        // lookup is read-only (StringParamLookup), so nothing is stored. buildPages queries it for
        // "FEST" and "FESQ" before an Estimates page is added.

        pageConfig = host.getWorkspace();

        // Only the shadow flag survives a restore; currentTab and the page index start again from
        // their defaults.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("useShadowBackground")) {
                useShadowBackground = savedInstanceState.getBoolean("useShadowBackground");
            }
        }

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        this.inflater = inflater;
        final ColorTheme theme = getBaseApplication().getSessionInfo();

        rootView = (ViewGroup) inflater.inflate(layoutId, container, false);
        rootView.setBackgroundColor(theme.getBackgroundColor());

        // Runs before the root is returned, so every frame lookup in setupViews searches this
        // newly inflated root.
        setupViews(rootView, inflater);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops references to views of the destroyed hierarchy; the next onCreateView builds a new
        // pager.
        pager = null;
        pageStyle = null;

    }

    @Override
    public final void setUserVisibleHint(final boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        setChildFragmentsUserVisibleHint(isVisibleToUser);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Tells a FragmentHost activity on each resume that this fragment is active.
        notifyHostUpdated();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Queued on the pager's thread so the check runs after the current start pass.
        pager.post(new Runnable() {
            @Override
            public void run() {
                // The title is compared with the literal "Overview". For example, when page 1 is
                // titled "Overview", the screen is in landscape and a quote rows page exists, a
                // phone refreshes that page and a tablet does nothing.
                if (pager.getAdapter().getPageTitle(currentPageIndex).equals("Overview") && pager.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && quoteRowsPage != null) {
                    if (!BaseApplication.isTablet) {

                        quoteRowsPage.refreshPage();

                    }

                }
            }
        });

        // Runs only while no tab is known. Extra data supplies the tab through loadTabFromQuote;
        // without extra data the host is notified anyway.
        if (currentTab == null && symbol != null) {
            final QuoteData data = symbol.getExtra();
            if (data != null) {
                loadTabFromQuote(data);
            }
            else {
                attachChildFragments();
            }
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Merges every key from saveState into the outgoing bundle, so onCreate finds
        // "useShadowBackground" after a restore.
        outState.putAll(saveState());
    }

    /**
     * The URL page receives every update. The first update sets the tab from the quote's extra
     * data, and loadTabFromQuote ignores null data. Once a tab is set, an update only notifies the
     * host.
     */
    @Override
    public final void onQuoteUpdated(final QuoteItem2 quote) {
        if(urlPage != null) {
            urlPage.onQuoteUpdated(quote);
        }
        if (currentTab == null) {
            loadTabFromQuote(quote.getExtra());
        } else {
            notifyHostUpdated();
        }
    }

    /**
     * Holds only the shadow flag. An override can add keys because onSaveInstanceState merges the
     * whole bundle.
     */
    public Bundle saveState() {
        final Bundle state = new Bundle();
        state.putBoolean("useShadowBackground", useShadowBackground);
        return state;
    }

    public List<MenuItem2> createExtraPages(Activity activity, QuoteItem2 quote) {
        return null;
    }

    /**
     * Called by setupViews with the full page list just before it builds a multi-page pager; it
     * does nothing by default.
     */
    public void onPagesCreated(List<BaseFragment> extraPages) {}

    /**
     * Chooses pages from the frames the layout has. The pager shows a chart only on a phone whose
     * layout lacks a chart frame, and the news page joins the pager only when there is no news
     * frame. currentTab is refreshed first so every page created below receives it.
     */
    public List<BaseFragment> collectPages(View view, LayoutInflater inflater) {
        final List<BaseFragment> pages = new ArrayList<BaseFragment>();
        // For example, a phone layout without chart_frame gives true; a tablet, or any layout with
        // chart_frame, gives false.
        final boolean showChart = view.findViewById(ViewIds.chart_frame) == null && !BaseApplication.isTablet;
        final boolean showOverlay = (view.findViewById(ViewIds.news_frame) == null);
        final boolean showPager = view.findViewById(ViewIds.news_frame) != null;
        final SymbolInfo quoteInfo = symbol.getQuote();

        currentTab = getCurrentTab();
        final QuoteData extra = symbol.getExtra();

        if (extra != null) {
            final String code = getSymbolCode(extra);

            // "N/A" marks an empty field. In that case, or when the code is null, currentTab keeps
            // its earlier value.
            if (code != null && !"N/A".equals(code)) {
                currentTab = code;
            }
        }

        final List<BaseFragment> allPages = buildPages(showChart, showPager, inflater);

        if (showOverlay) {
            if (overviewPage == null) {
                // Once created, the page is reused, so each rebuild adds the same news page
                // instance to the new pager.
                overviewPage = new NewsFqPage(currentTab, quoteInfo.getPrefix());
            }

            allPages.add(overviewPage);
        }

        return allPages;
    }

    /**
     * Builds pages in a fixed order. Forwards come first, when enabled and any field from 47 to 96
     * is set. Then the summary page, then either an overview page with an optional chart page or
     * one quote rows page, then the extra pages configured for this quote's type.
     */
    public final List<BaseFragment> buildPages(boolean showChart, boolean showPager, LayoutInflater inflater) {
        final List<BaseFragment> allPages = new ArrayList<BaseFragment>();

        final QuoteData data = symbol.getExtra();

        // forwards are shown when any of the fields 47..96 carries a value
        boolean hasForwards = false;
        // The show_forwards resource can turn forwards off completely. The extra data is read only
        // after its null check.
        if (getResources().getBoolean(PrefKeys.show_forwards) && symbol.getExtra() != null) {
            for (int idx = 47; idx <= 96; idx++) {
                if (!"N/A".equals(data.getField((short) idx))) {
                    hasForwards = true;
                    break;
                }
            }
        }

        final BaseApplication application = getBaseApplication();
        final AppContext appContext = application.getCore();
        final ColumnLayout columnLayout = pageConfig.getColumnLayout();
        // The column layout's own format is used first; the application's date format is the
        // fallback when it has none.
        final String exchange = columnLayout.getFormat() != null ? columnLayout.getFormat() : appContext.getDateFormat();
        final FullQuotePageDTO pageDTO = new FullQuotePageDTO(getActivity().getString(ResourceIds.forwards_title));
        // Pull-down is on when the column layout is selected, or when the quote has extra data and
        // the application uses a range label for it.
        boolean showPullDown = columnLayout.isSelected() || (data != null && application.usesRangeLabel(symbol));
        if (hasForwards) {
            // Each set field becomes one row whose columns are its index and the next index. For
            // example, a value at 47 gives columns "47" and "48". Fields equal to "N/A" get no
            // row.
            for (int index = 47; index <= 96; index++) {
                final String code = data.getField((short) index);
                if (!"N/A".equals(code)) {
                    final FullQuoteRowDTO row = new FullQuoteRowDTO();
                    row.setColumns(new String[] { String.valueOf(index), String.valueOf(index + 1) });
                    pageDTO.addRow(row);
                }
            }

            allPages.add(new ForwardsFullQuotePage(showPullDown,
                    exchange,
                    pageDTO,
                    currentTab,
                    symbol,
                    pageConfig));
        }

        final FullQuote quote = application.createRequest(symbol);
        // Page 1 of the created request feeds the summary page and page 0 the overview or quote
        // rows page, so the request needs at least two pages.
        FullQuotePageDTO dto = quote.getPages().get(1);
        QuoteOverviewFragment newsFqPage;
        newsFqPage = new SummaryPage(
                showPullDown,
                exchange,
                dto,
                currentTab,
                symbol,
                pageConfig);

        newsFqPage.showTitle = false;
        allPages.add(newsFqPage);
        currentPageIndex = allPages.size() - 1;
        // Inflated only to look for quote_rows_container. Without that container, the overview and
        // the chart get separate pages. With it, a single FqPageFragment2 holds the rows and, when
        // showChart holds, the chart too.
        final View pagerLandscapeView = inflater.inflate(LayoutIds.quote_pager_landscape, null, false);
        if (pagerLandscapeView != null && pagerLandscapeView.findViewById(ViewIds.quote_rows_container) == null) {
            final OverviewPage overviewPage = new OverviewPage(
                    showPullDown,
                    exchange,
                    quote.getPages().get(0),
                    currentTab,
                    symbol,
                    pageConfig);
            allPages.add(overviewPage);
            currentPageIndex = allPages.size() - 1;
            if (showChart) {
                allPages.add(new ChartPageItem(symbol, new ActionBarChartFragment.ChartExpandState(false, true, 0, ViewIds.chart_expanded_frame), null));
            }
        } else {
            final PageRows pageRows = new PageRows(quote.getPages().get(0), symbol, exchange, showPullDown);
            final ChartEntry chartEntry = new ChartEntry(symbol, new ActionBarChartFragment.ChartExpandState(false, true, 0, 0), null);
            // chartEntry is passed only when showChart holds; otherwise the rows page receives
            // null.
            final FqPageFragment2 quoteFragment = new FqPageFragment2(pageRows, (showChart ? chartEntry : null), currentTab, symbol, pageConfig);
            // Kept so the landscape Overview refreshes in onStart, onConfigurationChanged and
            // onPageSelected can reach this page.
            quoteRowsPage = quoteFragment;
            allPages.add(quoteRowsPage);
            currentPageIndex = allPages.size() - 1;
        }

        // Reset before the scan, so a quote type with no URL page leaves urlPage null.
        urlPage = null;
        final byte quoteMarketType = application.getQuoteTypeCode(symbol);

        for (final FullQuote q: appContext.getFullQuotes()) {
            // Only full-quote configurations of this quote's market type add pages.
            if (q.getType() != quoteMarketType) {
                continue;
            }
            // The scan starts at index 2, or at 3 when forwards are shown. For example, with
            // forwards and five pages only indexes 3 and 4 become pages; with four pages and no
            // forwards, indexes 2 and 3 do.
            if (q.getPages().size() > (hasForwards ? 3 : 2)) {
                for (int i = (hasForwards ? 3 : 2); i < q.getPages().size(); i++) {
                    final FullQuotePageDTO dto1 = q.getPages().get(i);
                    // Each page is matched in this order: the title "Estimates", then any URL,
                    // then the title "Dividends", then any other page as a generic page.
                    if ("Estimates".equals(dto1.getTitle())) {
                        final StringParamLookup forwardsLookup = application.getConnection().getParamLookup();
                        // The Estimates page is added only when the connection's parameter lookup
                        // accepts "FEST" or "FESQ"; otherwise it is left out.
                        if (forwardsLookup.isValid("FEST") || forwardsLookup.isValid("FESQ")) {
                            allPages.add(new EstimatesFqPage(
                                    showPullDown,
                                    exchange,
                                    dto1,
                                    currentTab,
                                    symbol,
                                    pageConfig));
                        }
                    } else if(dto1.getUrl() != null) {
                        urlPage = new WebQuoteFragment(dto1);
                        // Given the current quote at once, before any update arrives through
                        // onQuoteUpdated.
                        urlPage.onQuoteUpdated(symbol);
                        allPages.add(urlPage);
                    } else if ("Dividends".equals(dto1.getTitle())) {
                        allPages.add(new DividendsPage(
                                showPullDown,
                                exchange,
                                dto1,
                                currentTab,
                                symbol,
                                pageConfig));
                    } else {
                        allPages.add(new OtherFullQuotePage(
                                showPullDown,
                                exchange,
                                dto1,
                                currentTab,
                                symbol,
                                pageConfig));
                    }
                }
            }
        }
        return allPages;
    }

    /**
     * Does nothing for null data or a code of "N/A". Otherwise it sets the tab and notifies the
     * host, then passes the tab to the news page through setCurrentTab.
     */
    public final void loadTabFromQuote(final QuoteData data) {
        if (data != null) {
            final String syombolCode = getSymbolCode(data);

            if(!"N/A".equals(getSymbolCode(data))) {
                    currentTab = syombolCode;
                notifyHostUpdated();
                setCurrentTab(currentTab);
            }
        }
    }

    /**
     * Rebuilds all child fragments on the existing root, so onCreateView must already have run to
     * set rootView and inflater.
     */
    public void refreshLayout() {
        setupViews(rootView, inflater);
    }

    /**
     * Returns null while no pager is set, as in a single-page layout.
     */
    public BaseFragment getCurrentPage() {
        if (pager == null) {
            return null;
        }

        final QuotePagerAdapter adapter = (QuotePagerAdapter)pager.getAdapter();
        return adapter != null ? adapter.getItem(currentPageIndex) : null;
    }

    public final String getCurrentTab() {
        return currentTab;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Runs the same landscape Overview check as onStart, queued so it runs after the new
        // configuration has been applied.
        pager.post(new Runnable() {
            @Override
            public void run() {
                if (pager.getAdapter().getPageTitle(currentPageIndex).equals("Overview") && pager.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && quoteRowsPage != null ) {
                    if (!BaseApplication.isTablet) {

                        quoteRowsPage.refreshPage();

                    }

                }
            }
        });
    }

    public String getSymbolCode(final QuoteData data) {
        // Field 39 is read as the symbol code that becomes currentTab; a subclass can override
        // this to read another field.
        return data.getField((short) 39);
    }

    public void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {}

    /**
     * Removes the fragments an earlier setupViews added to the chart, news and pager frames, and
     * the pages its pager added, so that a refresh replaces them instead of stacking new ones on top.
     */
    public void prepareViews() {
        // The pages stand under the pager's own id; dropping its adapter removes them at once, so
        // a page that collectPages reuses is added only once by the new pager.
        if (pager != null) {
            pager.setAdapter(null);
        }
        final FragmentManager manager = getFragmentManager();
        final FragmentTransaction transaction = manager.beginTransaction();
        // Removes the single fragment found in each frame, if there is one, all in one
        // transaction.
        for (final int frameId : new int[] { ViewIds.chart_frame, ViewIds.news_frame, ViewIds.pager_frame }) {
            final android.support.v4.app.Fragment previous = manager.findFragmentById(frameId);
            if (previous != null) {
                transaction.remove(previous);
            }
        }
        // Committed before setupViews starts its own transaction, so the removals are queued ahead
        // of the new additions.
        transaction.commit();
    }

    public final void setupViews(View view, LayoutInflater inflater) {
        // Clears the previous build before any frame is filled.
        prepareViews();

        final BaseApplication application = getBaseApplication();
        final ColorTheme theme = application.getSessionInfo();

        final FragmentManager manager = getFragmentManager();
        final FragmentTransaction transaction = manager.beginTransaction();

        {
            final View chartView = view.findViewById(ViewIds.chart_frame);
            if (chartView != null) {
                // This chart fragment expands from chart_frame into chart_expanded_frame.
                final ChartFragment chartFragment = new ChartFragment(symbol, new ActionBarChartFragment.ChartExpandState(false, true, ViewIds.chart_expanded_frame, ViewIds.chart_frame), null);
                transaction.add(ViewIds.chart_frame, chartFragment);
                if (useShadowBackground) {
                    chartView.setBackgroundDrawable(DrawableUtils.createShadowBackground(theme));
                }
            }
        }

        {
            final View firstView = view.findViewById(ViewIds.news_frame);
            if (firstView != null && useShadowBackground) {
                firstView.setBackgroundDrawable(DrawableUtils.createShadowBackground(theme));
            }
        }

        final View firstView = view.findViewById(ViewIds.news_frame);
        // The news frame gets a page only when the core lists at least one news provider. Its tab
        // is field 39, or null when that field is "N/A" or the extra data is missing.
        if(firstView != null && !application.getCore().getNewsProviders().isEmpty()) {
            final String prefix = symbol != null ? symbol.getQuote().getPrefix() :null;
            final String isin = symbol != null && symbol.getExtra() != null && !"N/A".equals(symbol.getExtra().getField((short) 39))?
                    symbol.getExtra().getField((short) 39) : null;
            overviewPage = new NewsFqPage(isin, prefix);
            transaction.add(ViewIds.news_frame, overviewPage);
        }

        {
            final ViewGroup v = (ViewGroup) view.findViewById(ViewIds.pager_frame);

            if (v != null) {
                if (useShadowBackground) {
                    v.setBackgroundDrawable(DrawableUtils.createShadowBackground(theme));
                }

                // collectPages and buildPages also update currentTab and currentPageIndex here.
                final List<BaseFragment> pages = collectPages(view, inflater);

                // A single page goes straight into the frame, with no pager or indicator built.
                if (pages.size() == 1) {
                    transaction.add(v.getId(), pages.get(0));
                } else {
                    onPagesCreated(pages);

                    pager = (ViewPager_) inflater.inflate(LayoutIds.view_pager, v, false);
                    pager.setId(ViewIds.quote_pager);

                    pager.overlayView = pageStyle;

                    final QuotePagerAdapter adapter = new QuotePagerAdapter(
                            manager,
                            pages);
                    pager.setAdapter(adapter);
                    // Starts on the first tab, replacing the index that buildPages left on the
                    // overview or rows page.
                    currentPageIndex = 0;
                    pager.setCurrentItem(0);
                    final TabPageIndicator indicator = (TabPageIndicator) inflater.inflate(LayoutIds.tab_page_indicator, v, false);
                    indicator.setId(ViewIds.page_indicator);
                    indicator.setSelectedColor(theme.getAccentColor());
                    indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                        @Override
                        public void onPageSelected(final int position) {
                            // A relayout is posted only when the selection really changes and an
                            // overlay is attached.
                            if(currentPageIndex != position && pageStyle != null) {
                                pager.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        pager.requestLayout();
                                    }
                                });
                            }
                            // Stored before the Overview check so that check and getCurrentPage
                            // see the new page.
                            currentPageIndex = position;
                            if (pager.getAdapter().getPageTitle(currentPageIndex).equals("Overview") && pager.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && quoteRowsPage != null) {
                                if (!BaseApplication.isTablet) {
                                    quoteRowsPage.refreshPage();
                                }
                            }
                            ((FullQuoteActivity)getActivity()).showQuoteMenu();
                        }

                        @Override
                        public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
                        }

                        @Override
                        public void onPageScrollStateChanged(final int state) {
                        }

                    });
                    // Bound after the listener is set, starting at the pager's current item, which
                    // is 0 here.
                    indicator.setViewPager(pager, pager.getCurrentItem());


                    final RelativeLayout indicatorContainer = (RelativeLayout) inflater.inflate(LayoutIds.indicator_container, v, false);
                    indicatorContainer.setBackgroundColor(theme.getEvenBackColor());

                    indicatorContainer.addView(indicator, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT));

                    final RelativeLayout.LayoutParams pagerLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.MATCH_PARENT);
                    // Places the pager below the indicator inside the container.
                    pagerLayoutParams.addRule(RelativeLayout.BELOW, indicator.getId());

                    indicatorContainer.addView(pager, pagerLayoutParams);

                    // Replaces whatever the pager frame held before with the new container.
                    v.removeAllViews();
                    v.addView(indicatorContainer);
                }
            }
        }

        // One commit adds the chart, the news page or the single page together.
        transaction.commit();
    }

    /**
     * Sends the same notice to a FragmentHost as notifyHostUpdated. onStart calls it when the
     * quote has no extra data.
     */
    public final void attachChildFragments() {
        if(getActivity() instanceof FragmentHost) {
            ((FragmentHost)getActivity()).onFragmentResumed(this);
        }
    }

    // other methods -----------------------------------------------------

    public final void setCurrentTab(final String currentTab) {
        this.currentTab = currentTab;
        // storeCurrentTab sets the same field again. The news page, if any, then receives the tab
        // through setIsin.
        storeCurrentTab(currentTab);
        if (overviewPage != null) {
            overviewPage.setIsin(currentTab);
        }
    }

    public void setPageStyle(final ChartView pageStyle) {
        this.pageStyle = pageStyle;
        // Also updates a pager that already exists, because setupViews copies the overlay only
        // when it builds a pager.
        if(pager != null) {
            pager.overlayView = pageStyle;
        }
    }

    // settings -----------------------------------------------------

    public void setShadowBackground(final boolean useShadowBackground) {
        this.useShadowBackground = useShadowBackground;
        // Writes into the arguments bundle, so arguments must be set before this is called.
        getArguments().putBoolean("useShadowBackground", useShadowBackground);
    }

    public final void storeCurrentTab(final String tab) {
        currentTab = tab;
    }

    public final void notifyHostUpdated() {
        // Only activities that implement FragmentHost are notified; others are passed over.
        if(getActivity() instanceof FragmentHost) {
            ((FragmentHost)getActivity()).onFragmentResumed(this);
        }
    }
}

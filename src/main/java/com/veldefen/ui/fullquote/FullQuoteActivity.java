/*
 * Shows the full quote screen for one instrument. The quote is resolved from intent extras or from
 * instrument arguments held by NavigationHelper; the screen hosts a QuotePagerFragment and an
 * optional chart, and builds the action bar title and menu. Quote updates arrive as messages on a
 * main-looper Handler, which copies the quote and passes it to the registered
 * QuoteSourceListeners. A QuoteSubscriber keeps the subscription running while listeners or
 * resumed fragments need it, and a second path opens a stream for the account's symbol column and
 * fills missing fields through SymbolQuoteCallback. Layout rebuilds requested during a pause are
 * deferred to onResume through pendingRefresh and refreshTask.
 */
package com.veldefen.ui.fullquote;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.veldefen.ui.BaseActivity;
import com.veldefen.ui.BaseApplication;
import com.veldefen.ui.news.NewsStoryActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.AccountInfo;
import unnamed.AlertManagerOpener;
import unnamed.AlertSource2;
import unnamed.AnimIds;
import unnamed.AppContext;
import unnamed.BaseRequest;
import unnamed.ChartActionListener;
import unnamed.ChartFragment;
import unnamed.ChartFragmentBase;
import unnamed.ChartView;
import unnamed.ColumnLayout;
import unnamed.DataProvider;
import unnamed.DrawableIds2;
import unnamed.FilterAlertClickListener;
import unnamed.FragmentHost;
import unnamed.FragmentTransactionCallback;
import unnamed.InstrumentInfo;
import unnamed.LocalQuoteListTask;
import unnamed.MenuItem2;
import unnamed.MessageListener;
import unnamed.NavigationHelper;
import unnamed.QuoteData;
import unnamed.QuoteItem2;
import unnamed.QuoteList2;
import unnamed.QuotePagerFragment;
import unnamed.QuoteSourceListener;
import unnamed.QuoteSubscriber;
import unnamed.QuoteSubscriptionService;
import unnamed.RequestFactory2;
import unnamed.ResourceIds;
import unnamed.SelectionDialogHandler;
import unnamed.SourcedQuote;
import unnamed.StockChart;
import unnamed.StringParamLookup;
import unnamed.StringUtils;
import unnamed.SymbolActionListener;
import unnamed.SymbolCodeTable;
import unnamed.SymbolDetailListener;
import unnamed.SymbolInfo;
import unnamed.TradeClickListener;
import unnamed.ViewIds;

public class FullQuoteActivity extends BaseActivity implements FragmentHost, FragmentTransactionCallback, ChartFragmentBase.ChartSelectionListener, AlertSource2 {
    public static boolean sQuoteReady = false;
    public Handler handler;
    /**
     * Created in onCreate. Every subscription helper checks it for null, because onCreate can
     * return before creating it.
     */
    public QuoteSubscriber refreshManager;
    public Runnable refreshTask;
    public String symbol;
    /**
     * Either the workspace the quote belongs to or a one-quote list built from instrument
     * arguments. Its column layout drives subscriptions, and its name feeds the menu entries.
     */
    public BaseRequest workspace;
    public QuoteItem2 quote;
    public ChartFragment chartFragment;
    public QuotePagerFragment contentFragment;
    /**
     * True between onPause and onResume. While it is set, a tablet configuration change only marks
     * pendingRefresh instead of rebuilding the layout.
     */
    public boolean paused = false;
    /**
     * Set when a rebuild was deferred during a pause. onResume then posts refreshTask, which
     * rebuilds the layout and clears this flag.
     */
    public boolean pendingRefresh = false;
    /**
     * Listeners fed by notifyQuoteChanged; emptying the list drops the quote subscription.
     * Duplicates are allowed, and removal takes the first match.
     */
    public List<QuoteSourceListener> quoteListeners;

    /**
     * These static bridges let the anonymous Handler and Runnable and the nested callback reach
     * instance members. setPendingRefresh returns the value it stored.
     */
    public static void callNotifyQuoteChanged(FullQuoteActivity fullQuoteActivity, SymbolInfo symbolInfo) {
        fullQuoteActivity.notifyQuoteChanged(symbolInfo);
    }

    public static QuotePagerFragment getContentFragment(FullQuoteActivity fullQuoteActivity) {
        return fullQuoteActivity.contentFragment;
    }

    public static void callSubscribeQuote(FullQuoteActivity fullQuoteActivity, QuoteItem2 quoteItem) {
        fullQuoteActivity.subscribeQuote(quoteItem);
    }

    public static void callAttachContentFragment(FullQuoteActivity fullQuoteActivity) {
        fullQuoteActivity.attachContentFragment();
    }

    public static boolean setPendingRefresh(FullQuoteActivity fullQuoteActivity, boolean z) {
        fullQuoteActivity.pendingRefresh = z;
        return z;
    }

    /**
     * Resubscribes the current quote using the workspace's column layout. It is called on resume,
     * on each added listener and whenever a fragment resumes, and it does nothing before onCreate
     * has built refreshManager.
     */
    public final void updateSubscription() {
        if (this.refreshManager != null) {
            this.refreshManager.subscribe(this.quote, this.workspace.getColumnLayout());
        }
    }

    @Override
    public boolean onFragmentHidden(Fragment fragment) {
        unsubscribeQuote();
        return true;
    }

    @Override
    public final QuoteItem2 getQuote() {
        return this.quote;
    }

    @Override
    public boolean addQuoteListener(QuoteSourceListener listener) {
        // The new listener receives the current quote item immediately, and it gets this.quote
        // itself rather than the copy notifyQuoteChanged hands out. The subscription is then
        // renewed.
        boolean result = this.quoteListeners.add(listener);
        listener.onQuoteUpdated(this.quote);
        updateSubscription();
        return result;
    }

    @Override
    public final void goUp(View view) {
        finish();
    }

    @Override
    public boolean onFragmentResumed(Fragment fragment) {
        // This pairs with onFragmentHidden: a resumed fragment renews the subscription.
        updateSubscription();
        return true;
    }

    @Override
    public void attach(SourcedQuote input, Fragment caller) {
        // When the request factory is not ready, a long toast is shown instead of opening the
        // story.
        if (!RequestFactory2.getInstance().isReady()) {
            Toast.makeText(NavigationHelper.getCurrentActivity(), ResourceIds.notAvailableMessage, Toast.LENGTH_LONG).show();
            return;
        }
        NavigationHelper.openNewsStory(input);
    }

    /**
     * Builds the action bar entries. With no chart, or a collapsed chart, it lists the quote
     * actions followed by any extra pages from the content fragment. With an expanded chart, it
     * lists only chart entries and the symbol action. When isFullQuote is true, an entry that
     * reopens the main screen on this workspace comes first.
     */
    public final List<MenuItem2> buildMenuItems(boolean isFullQuote) {
        List<MenuItem2> items = new ArrayList<>();
        if (isFullQuote) {
            MenuItem2 item = new MenuItem2(getString(ResourceIds.menuOpenWorkspace), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the application's main class with this workspace's name in
                    // WORKSPACE_NAME, the same extra that loadQuoteFromArguments reads.
                    Intent intent = new Intent();
                    intent.putExtra("WORKSPACE_NAME", FullQuoteActivity.this.workspace.getName());
                    intent.setClass(FullQuoteActivity.this.getApplicationContext(), FullQuoteActivity.this.getBaseApplication().getMainClass());
                    FullQuoteActivity.this.startActivity(intent);
                    FullQuoteActivity.this.overridePendingTransition(AnimIds.enterTransition, 0);
                }
            });
            item.setLevel(DrawableIds2.workspaceIcon);
            items.add(item);
        }
        SymbolInfo quoteData = this.quote.getQuote();
        if (this.chartFragment == null || !this.chartFragment.isExpanded()) {
            items.add(new MenuItem2(getString(ResourceIds.menuTrade), new TradeClickListener(this, this.quote)));
            items.add(new MenuItem2(getQuoteData().getName() + " " + getResources().getString(ResourceIds.menuAlertSuffix), new FilterAlertClickListener(this, this.quote)));
            items.add(new MenuItem2(getString(ResourceIds.menuAlertManager), new AlertManagerOpener(this)));
            items.add(new MenuItem2(getString(ResourceIds.menuSymbolAction), new SymbolActionListener(this, quoteData)));
            items.add(new MenuItem2(getString(ResourceIds.menuChartAction), new ChartActionListener(this, this.quote, this.chartFragment)));
            items.add(new MenuItem2(getString(ResourceIds.menuSelection), new SelectionDialogHandler(this, quoteData, this.workspace.getName())));
            items.add(new MenuItem2(getString(ResourceIds.menuSymbolDetail), new SymbolDetailListener(this, quoteData)));
            // The content fragment may add its own pages; a null return adds nothing.
            List<MenuItem2> extraPanes = this.contentFragment.createExtraPages(this, this.quote);
            if (extraPanes != null) {
                items.addAll(extraPanes);
            }
        } else {
            // In this branch chartFragment is non-null, because the if above failed. A toolbar
            // action becomes a menu entry only when its own button is GONE while the main toolbar
            // is VISIBLE.
            if (this.chartFragment.getToolBar().studyButton != null && this.chartFragment.getToolBar().studyButton.getVisibility() == View.GONE &&
                    this.chartFragment.getToolBar().mainToolbar != null && this.chartFragment.getToolBar().mainToolbar.getVisibility() == View.VISIBLE) {
                items.add(new MenuItem2(getString(ResourceIds.menuChartPrimary), this.chartFragment.getToolBar().onStudyClick));
            }
            if (this.chartFragment.getToolBar().lineToolsButton != null && this.chartFragment.getToolBar().lineToolsButton.getVisibility() == View.GONE &&
                    this.chartFragment.getToolBar().mainToolbar != null && this.chartFragment.getToolBar().mainToolbar.getVisibility() == View.VISIBLE) {
                items.add(new MenuItem2(getString(ResourceIds.menuChartSecondary), this.chartFragment.getToolBar().onLineToolsClick));
            }
            items.add(new MenuItem2(getString(ResourceIds.menuChartAction), new ChartActionListener(this, this.quote, this.chartFragment)));
            items.add(new MenuItem2(getString(ResourceIds.menuSymbolAction), new SymbolActionListener(this, quoteData)));
        }
        return items;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is also passed on to the current content fragment.
        this.contentFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newCfg) {
        super.onConfigurationChanged(newCfg);
        // Only tablets rebuild the content on a configuration change. A rebuild requested while
        // paused is deferred: pendingRefresh makes onResume post refreshTask.
        if (BaseApplication.isTablet) {
            if (this.paused) {
                this.pendingRefresh = true;
            } else {
                attachContentFragment();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isSessionValid()) {
            // The steps here run in a set order. The handler and refresh task exist before any
            // quote work, and the listener list exists before loadQuoteFromArguments. The symbol
            // is settled before attachContentFragment stores it as the current tab.
            sQuoteReady = false;
            Bundle extras = getIntent().getExtras();
            // Without extras there is no quote to show, so the screen closes.
            if (extras == null) {
                finish();
                return;
            }
            initHandler();
            initRefreshTask();
            this.quoteListeners = new ArrayList<>();
            loadQuoteFromArguments(extras);
            // loadQuoteFromArguments finishes the activity and leaves quote null when no
            // instrument resolves.
            if (this.quote == null) {
                return;
            }
            NavigationHelper.getInstance().setActiveWorkspace(this.workspace);
            SymbolInfo quoteData = this.quote.getQuote();
            // A field 39 value other than "N/A" replaces any symbol taken from instrument
            // arguments.
            if (this.quote.getExtra() != null && this.quote.getExtra().getField((short) 39) != null && !this.quote.getExtra().getField((short) 39).equals("N/A")) {
                this.symbol = this.quote.getExtra().getField((short) 39);
            }
            // The trims apply only when a symbol is set and the instrument type is 0. For example,
            // "FF12345678X" becomes "F1234567" (characters 1 to 8), and "FX123456789" becomes
            // "FX123456" (the first 8). Shorter values stay unchanged.
            if (!(this.symbol == null || quoteData.getType() != 0 || this.symbol == null)) {
                if (this.symbol.startsWith("FF")) {
                    if (this.symbol.length() >= 9) {
                        this.symbol = this.symbol.substring(1, 9);
                    }
                } else if (this.symbol.startsWith("FX") && this.symbol.length() >= 8) {
                    this.symbol = this.symbol.substring(0, 8);
                }
            }
            QuoteSubscriptionService quoteCache = getBaseApplication().getConnection().getConnectionManager();
            // The subscriber is given the main-looper handler and the connection manager. It is
            // created before attachContentFragment, so subscription calls made for the new
            // fragment find it set.
            this.refreshManager = new QuoteSubscriber(this.handler, quoteCache);
            this.refreshManager.setSnapshotOnly(true);
            attachContentFragment();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        removeAllFragments();
        // refreshManager is null when onCreate returned before creating it.
        if (this.refreshManager != null) {
            this.refreshManager.stopThread();
        }
    }

    @Override
    public void onPause() {
        this.paused = true;
        // Passing null to setFullQuoteScreen here, and this in onResume, brackets the time this
        // screen is registered with NavigationHelper.
        NavigationHelper.setFullQuoteScreen(null);
        super.onPause();
    }

    @Override
    public void onResume() {
        this.paused = false;
        this.quote.setExpanded(true);
        // A rebuild deferred by a tablet configuration change during the pause runs now. It is
        // posted to the main-looper handler, so it executes after this onResume call returns.
        if (this.pendingRefresh) {
            this.handler.post(this.refreshTask);
        }
        NavigationHelper.setFullQuoteScreen(this);
        updateSubscription();
        super.onResume();
    }

    @Override
    public boolean removeQuoteListener(QuoteSourceListener listener) {
        // remove takes the first equal entry. When the last listener leaves, the quote
        // subscription is dropped.
        boolean result = this.quoteListeners.remove(listener);
        if (this.quoteListeners.isEmpty()) {
            unsubscribeQuote();
        }
        return result;
    }

    public final void initHandler() {
        // The handler is bound to the main looper, so every message handled below, and every
        // runnable posted to it, runs on the UI thread whichever thread sent it.
        this.handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // For what 0, obj is a QuoteItem2 whose quote is pushed to the listeners.
                    case 0:
                        QuoteItem2 q = (QuoteItem2) msg.obj;
                        FullQuoteActivity.callNotifyQuoteChanged(FullQuoteActivity.this, q.getQuote());
                        return;
                    // For what 3, the content fragment's layout is refreshed when a fragment
                    // exists, and then the symbol stream is opened for the item in obj.
                    case 3:
                        if (FullQuoteActivity.getContentFragment(FullQuoteActivity.this) != null) {
                            FullQuoteActivity.getContentFragment(FullQuoteActivity.this).refreshLayout();
                        }

                        QuoteItem2 quote = (QuoteItem2) msg.obj;
                        FullQuoteActivity.callSubscribeQuote(FullQuoteActivity.this, quote);
                        return;
                    default:
                        super.handleMessage(msg);
                        return;
                }
            }
        };
    }

    public final void initRefreshTask() {
        // Run through the handler from onResume. It rebuilds the content and clears
        // pendingRefresh.
        this.refreshTask = new Runnable() {
            @Override
            public void run() {
                FullQuoteActivity.callAttachContentFragment(FullQuoteActivity.this);
                FullQuoteActivity.setPendingRefresh(FullQuoteActivity.this, false);
            }
        };
    }

    /**
     * Opens a stream for the symbol held in the account's symbol column of the item's extra data.
     * Nothing happens for a null item or extra, an "N/A" column, or a null or "N/A" symbol value.
     * For a symbol "ABC", "ABC.RXP" is first checked against the post-trade market parameters, and
     * only a passing check opens the stream. Fields that arrive on the stream go through
     * SymbolQuoteCallback.
     */
    public final void subscribeQuote(QuoteItem2 q) {
        AccountInfo account = getBaseApplication().getAccountInfo();
        Handler handler = this.handler;
        if (q != null && q.getExtra() != null && !"N/A".equals(account.getSymbolColumn())) {
            QuoteData extra = q.getExtra();
            String symbol = extra.getField(account.getSymbolColumn());
            if (symbol != null && !"N/A".equalsIgnoreCase(symbol)) {
                StringParamLookup params = getBaseApplication().getConnection().getParamLookup();
                HashMap queryMap = AppContext.getInstance().getSettings().getPostTradeMarkets();
                StringBuilder sb = new StringBuilder(symbol);
                sb.append(".RXP");
                if (params.applyParamsChecked(sb.toString(), queryMap)) {
                    RequestFactory2 request = RequestFactory2.getInstance();
                    StringBuilder builder = new StringBuilder(symbol);
                    // The stream key extends the checked key with a suffix after '|'.
                    builder.append(".RXP|sungard");
                    SymbolQuoteCallback callback = new SymbolQuoteCallback(this, account, extra, handler, q);
                    request.applySettings(request.openStream(builder.toString(), callback));
                    request.onRefresh();
                }
            }
        }
    }

    public SymbolInfo getQuoteData() {
        return this.quote.getQuote();
    }

    @Override
    public final BaseRequest getWorkspace() {
        return this.workspace;
    }

    public final void showMenuDialog() {
        // The title is "<market>: <name>", e.g. "XNAS: Acme Robotics Inc.", from the instrument's
        // quote (market code 16462, name 16000) whichever list it came from: an online list's key
        // ends in its feed and its name is the symbol. Before the first quote, the key's suffix
        // and the symbol's name stand in.
        QuoteData extra = this.quote.getExtra();
        String market = extra != null ? extra.getField((short) 16462) : null;
        String name = extra != null ? extra.getField((short) 16000) : null;
        setActionBarTitleAndItems(buildMenuItems(true), 14, (StringUtils.isEmpty(market) || "N/A".equals(market) ? getQuoteData().getSuffix() : market)
                + ": " + (StringUtils.isEmpty(name) || "N/A".equals(name) ? getQuoteData().getName() : name));
    }

    /**
     * Rebuilds the screen. A fresh container becomes the content view, and any previous content
     * fragment is removed in its own transaction. A new fragment from the application is then
     * added with the current symbol as its tab, and the title and menu are rebuilt. This runs from
     * onCreate, from tablet configuration changes and from refreshTask.
     */
    public final void attachContentFragment() {
        FrameLayout root = new FrameLayout(this);
        root.setId(ViewIds.fullQuoteContainer);
        setContentView(root);
        if (this.contentFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(this.contentFragment).commit();
        }
        this.contentFragment = getBaseApplication().createQuoteDetail();
        // Tablets get a shadowed background.
        this.contentFragment.setShadowBackground(BaseApplication.isTablet);
        // storeCurrentTab receives the resolved symbol, which can be null.
        this.contentFragment.storeCurrentTab(this.symbol);
        FragmentTransaction t = getSupportFragmentManager().beginTransaction();
        t.add(root.getId(), this.contentFragment);
        t.commit();
        showMenuDialog();
    }

    /**
     * Resolves the instrument and workspace from the extras. Instrument arguments from
     * NavigationHelper take priority when the named workspace is missing or the screen was started
     * by a news story; in that case a one-quote list is built around them. Otherwise the quote is
     * taken by position from the named or active workspace, then by symbol code. If both fail, the
     * activity finishes and quote stays null.
     */
    public void loadQuoteFromArguments(Bundle args) {
        SymbolInfo quoteData;
        // getInt yields 0 when itemPos is absent, which selects the first item.
        int itemPos = args.getInt("itemPos");
        String workspaceName = args.getString("WORKSPACE_NAME");
        String startedBy = args.getString("com.veldefen.extra_started_by");
        boolean startedByNews = startedBy != null && startedBy.equals(NewsStoryActivity.class.getName());
        this.workspace = this.session.findWorkspace(workspaceName);
        if (NavigationHelper.currentQuoteArgs != null && (this.workspace == null || startedByNews)) {
            InstrumentInfo currentQuoteData = NavigationHelper.currentQuoteArgs;
            // A null or empty symbol name leaves this.symbol as it was.
            if (!(currentQuoteData.symbolName == null || currentQuoteData.symbolName.equals(""))) {
                this.symbol = currentQuoteData.symbolName;
            }
            quoteData = LocalQuoteListTask.createQuoteRequest(currentQuoteData);
            // The forex layout is used only for type 0 with an "FX" symbol, for example
            // "FX123456".
            boolean forex = quoteData.getType() == 0 && this.symbol != null && this.symbol.startsWith("FX");
            ColumnLayout layout = new ColumnLayout(currentQuoteData.layoutColumns, false, forex);
            this.workspace = new QuoteList2(layout);
            this.workspace.addQuote(quoteData);
            layout.setGroupKey(this.session.getDefaultGroupKey());
        } else {
            if (this.workspace == null) {
                this.workspace = NavigationHelper.getInstance().getActiveWorkspace();
            }
            // The hidden flag switches to the secondary item set. A position at or past the set's
            // size gives null rather than an exception, which leads to the symbol-code fallback.
            if (args.getBoolean("com.veldefen.trade.IS_QUOTE_HIDDEN", false)) {
                quoteData = itemPos < this.workspace.getItemSet().getSecondarySize() ? this.workspace.getItemSet().getSecondaryAt(itemPos) : null;
            } else {
                quoteData = itemPos < this.workspace.getItemSet().getPrimarySize() ? this.workspace.getItemSet().getPrimaryAt(itemPos) : null;
            }
            if (quoteData == null) {
                String symbolCode = args.getString("com.veldefen.extra_quote_symbol");
                if (symbolCode != null) {
                    quoteData = this.session.findSymbol(symbolCode);
                }
            }
            if (quoteData == null) {
                finish();
                return;
            }
        }
        DataProvider connection = getBaseApplication().getConnection();
        // In both branches, the quote item comes from the connection manager for the resolved
        // instrument.
        this.quote = connection.getConnectionManager().getQuoteItem(quoteData);
    }

    @Override
    public void onSelection(ChartFragment fragment, ChartView chart) {
        // The chart choice restyles the pager only when the container holds a QuotePagerFragment.
        // The chart fragment is kept for the menu's chart entries.
        Fragment pagerCandidate = getSupportFragmentManager().findFragmentById(ViewIds.fullQuoteContainer);
        if (pagerCandidate instanceof QuotePagerFragment) {
            ((QuotePagerFragment) pagerCandidate).setPageStyle(chart);
        }
        this.chartFragment = fragment;
        showMenuDialog();
    }

    /**
     * The chart may always expand in the full quote; once it has, the menu is rebuilt so that it
     * offers the chart actions.
     */
    @Override
    public boolean expandChart(Fragment fragment) {
        // The rebuild is posted rather than run directly, so it runs on the main thread as a
        // separate step after this call.
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                showMenuDialog();
            }
        });
        return true;
    }

    /**
     * The chart may always collapse; the menu then offers the quote actions again.
     */
    @Override
    public boolean collapseChart(Fragment fragment) {
        return expandChart(fragment);
    }

    public final void unsubscribeQuote() {
        if (this.refreshManager != null) {
            this.refreshManager.unsubscribe();
        }
    }

    public void pushSymbolsToChart() {
        // This acts only when a chart view exists and its model is a StockChart. The tracker gets
        // a new list copied from the session's alerts, so later changes to that list do not reach
        // it.
        if (this.chartFragment != null && this.chartFragment.chartView != null && (this.chartFragment.chartView.getModel() instanceof StockChart)) {
            DataProvider connection = getBaseApplication().getConnection();
            StockChart chart = (StockChart) this.chartFragment.chartView.getModel();
            chart.getStudyTracker().refresh(new ArrayList<>(connection.getUserSession().getAlerts()));
        }
    }

    public void showQuoteMenu() {
        // Shows the full menu as action bar tabs rather than through the title setter.
        this.actionBar.setTabs(buildMenuItems(true));
    }

    /**
     * Acts only on updates whose source id matches this quote's, and hands listeners a copy of the
     * quote item. The symbol is taken from field 39 once, only when none is set and no fixed
     * symbol applies (a quote opened from instrument arguments keeps the symbol they gave). Here only the "FF" trim is applied.
     */
    public final void notifyQuoteChanged(SymbolInfo q) {
        // Listeners here receive a copy of the item rather than this.quote.
        QuoteItem2 t = this.quote.copy();
        // For example, a quote with source id 7 ignores an update from source id 9.
        if (q.getSourceId() == t.getQuote().getSourceId()) {
            QuoteData extra = t.getExtra();
            if (this.symbol == null && NavigationHelper.currentQuoteArgs == null) {
                if (!(t.getExtra() == null || extra.getField((short) 39) == null || extra.getField((short) 39).equals("N/A"))) {
                    String value = extra.getField((short) 39);
                    this.symbol = value;
                    // For example, for type 0, "FF12345678" becomes "F1234567".
                    if (value != null && value.startsWith("FF") && value.length() >= 9 && getQuoteData().getType() == 0) {
                        this.symbol = this.symbol.substring(1, 9);
                    }
                }
            }
            // Listeners are called only when the copy has extra data. Walking the list from the
            // end keeps the remaining indices valid if a listener removes itself during its call.
            if (extra != null) {
                for (int i = this.quoteListeners.size() - 1; i >= 0; i--) {
                    QuoteSourceListener listener = this.quoteListeners.get(i);
                    if (listener != null) {
                        listener.onQuoteUpdated(t);
                    }
                }
            }
        }
    }

    /**
     * Receives the symbol stream's data, writes it into the quote's extra fields, and then
     * notifies through the activity's handler. The activity, account, extra data, handler and item
     * are all captured when the stream is opened.
     */
    public static class SymbolQuoteCallback implements MessageListener {
        public final FullQuoteActivity activity;
        public final AccountInfo accountInfo;
        public final QuoteData quoteData;
        public final Handler handler;
        public final QuoteItem2 quoteItem;

        /**
         * Posted to the handler, so notifyQuoteChanged runs on the main thread with the captured
         * item's quote.
         */
        public static class NotifyQuoteRunnable implements Runnable {
            public final SymbolQuoteCallback callback;

            public NotifyQuoteRunnable(SymbolQuoteCallback callback) {
                this.callback = callback;
            }

            @Override
            public void run() {
                SymbolQuoteCallback callback = this.callback;
                FullQuoteActivity.callNotifyQuoteChanged(callback.activity, callback.quoteItem.getQuote());
            }
        }

        public SymbolQuoteCallback(FullQuoteActivity activity, AccountInfo accountInfo, QuoteData quoteData, Handler handler, QuoteItem2 quoteItem) {
            this.activity = activity;
            this.accountInfo = accountInfo;
            this.quoteData = quoteData;
            this.handler = handler;
            this.quoteItem = quoteItem;
        }

        @Override
        public void onMessage(SymbolCodeTable data) {
            // Each stream key is mapped to a quote field through the account. A value is written
            // only into a field that is null or "N/A" in any letter case, so fields that are
            // already set keep their value; for example, a mapped field already holding "12.5"
            // keeps it.
            for (short key : data.getKeys()) {
                short fieldName = this.accountInfo.mapFieldId(key);
                if (this.quoteData.getField(fieldName) == null || "N/A".equalsIgnoreCase(quoteData.getField(fieldName))) {
                    quoteData.setField(fieldName, data.getName(key));
                }
            }
            // The notification is posted even when no field changed.
            this.handler.post(new NotifyQuoteRunnable(this));
        }

        @Override
        public void onError(int requestId, byte errorCode) {
        }
    }
}

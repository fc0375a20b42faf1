package unnamed;

import android.content.Context;

import com.veldefen.sungard.ui.SungardColumnDTO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

/**
 * The logged-in session's data connection: the stream the session talks through, what the login
 * and the startup files gave it (entitlements, market lists, skin, workspaces, disclaimer) and the
 * user it belongs to.
 */
public abstract class DataProvider {

    public final Executor executor;
    public final AlertLifecycleListener lifecycleListener;

    public Context context;
    public AdSettings adSettings;
    public SymbolData entitlements;
    public ColorTheme skin;
    public WorkspaceList displayConfig;
    public DisclaimerManager disclaimerManager;
    public RateStore rateStore;

    public DataProvider(Executor executor, AlertLifecycleListener lifecycleListener) {
        this.executor = executor;
        this.lifecycleListener = lifecycleListener;
    }

    public abstract String getProductId();

    public abstract ArrayList<ItemConfig> getItemConfigs(String instrumentSource);

    /**
     * Remembers where and with which settings the session runs.
     */
    public void start(TaskContext ctx, Context context, AdSettings settings) throws Exception {
        this.context = context;
        this.adSettings = settings;
    }

    /**
     * Ends the stream the session talks through.
     */
    public void stop(TaskContext ctx, boolean stopAll) {
        Connection.getInstance().stop();
    }

    /**
     * The quote subscriptions on the stream the session talks through.
     */
    public QuoteSubscriptionService getConnectionManager() {
        return QuoteSubscriptionService.getInstance();
    }

    /**
     * True while the stream is connected. A forced check (the network came back) first starts a
     * stream that is down again, on the settings it was last started with, as Settings' Connect
     * starts one, and on the queue of the client it replaces, so that the new stream session is
     * asked again for what the old one was sent (the list rows, the news strip).
     */
    public boolean checkConnection(Context context, boolean force) {
        Connection connection = Connection.getInstance();
        if (force && connection.isOffline()) {
            AlertPushReceiver client = connection.activeItem();
            connection.stop();
            connection.restart(client == null ? new PacketQueue() : client.getRequestQueue(), connection.userName);
        }
        return !connection.isOffline();
    }

    /** The session that checkConnection(context, sessionId) last saw. */
    public int checkedSessionId = -1;

    /**
     * True when the stream is connected and the session is not the one the last check saw, so a
     * screen resumed in a new session hears of it once (flag 256), not on every resume.
     */
    public boolean checkConnection(Context context, int sessionId) {
        boolean newSession = sessionId != checkedSessionId;
        boolean connected = checkConnection(context, false);
        if (connected) {
            checkedSessionId = sessionId;
        }
        return connected && newSession;
    }

    public Executor getExecutor() {
        return executor;
    }

    /**
     * The session's forex rates, set once the startup files are loaded.
     */
    public RateStore getRateStore() {
        return rateStore;
    }

    public void setRateStore(RateStore rateStore) {
        this.rateStore = rateStore;
    }

    public Connection getLoader() {
        return Connection.getInstance();
    }

    public Connection getRequestFactory() {
        return Connection.getInstance();
    }

    /** The quote item and request a list screen hands to a full-quote activity, keyed by that activity's class. */
    public final Map<Class<?>, QuoteItem2> quoteItems = new HashMap<Class<?>, QuoteItem2>();
    public final Map<Class<?>, BaseRequest> requests = new HashMap<Class<?>, BaseRequest>();

    public void putQuoteItem(Class<?> key, QuoteItem2 item) {
        quoteItems.put(key, item);
    }

    public QuoteItem2 getQuoteItem(Class<?> key) {
        return quoteItems.get(key);
    }

    public void putRequest(Class<?> key, BaseRequest request) {
        requests.put(key, request);
    }

    public BaseRequest getRequest(Class<?> key) {
        return requests.get(key);
    }

    public UserSession getUserSession() {
        return AppContext.getInstance().getUserSession();
    }

    public UserSession getSession() {
        return getUserSession();
    }

    public UserSession getUserSettings() {
        return getUserSession();
    }

    public StringParamLookup getEntitlements() {
        return entitlements;
    }

    public StringParamLookup getParamLookup() {
        return getEntitlements();
    }

    public void setEntitlements(SymbolData entitlements) {
        this.entitlements = entitlements;
        // The quote stream resolves each symbol's exchange through the login's rules.
        getConnectionManager().setSymbolRules(entitlements);
    }

    public ColorTheme getSkin() {
        return skin;
    }

    /**
     * The user's skin becomes the theme the screens draw with.
     */
    public void setSkin(ColorTheme skin) {
        this.skin = skin;
        if (skin != null) {
            NavigationHelper.setSettingsHolder(skin);
        }
    }

    public WorkspaceList getWorkspaces() {
        return displayConfig;
    }

    public WorkspaceList getWorkspaceList() {
        return getWorkspaces();
    }

    public void setDisplayConfig(WorkspaceList displayConfig) {
        this.displayConfig = displayConfig;
    }

    public DisclaimerManager getDisclaimerManager() {
        return disclaimerManager;
    }

    public void setDisclaimerManager(DisclaimerManager disclaimerManager) {
        this.disclaimerManager = disclaimerManager;
    }

    /** The research blog's news sources: what the server offers and what the user checked. */
    public final SourceStore sourceStore = new SourceStore();

    public SourceStore getSourceStore() {
        return sourceStore;
    }

    /** Sends the research blog's news requests; made on first use. */
    public RequestDispatcher requestManager;

    public synchronized RequestDispatcher getRequestManager() {
        if (requestManager == null) {
            requestManager = new RequestDispatcher(lifecycleListener);
        }
        return requestManager;
    }

    /** The research blog's last search text. */
    public final SearchStore searchStore = new SearchStore();

    public SearchStore getSearchStore() {
        return searchStore;
    }

    /** The state of the stream the session talks through. */
    public Connection getState() {
        return Connection.getInstance();
    }

    public ClientInfo getClientInfo(String version) {
        return new ClientInfo(getProductId(), version);
    }

    /**
     * The push sources the alert service offers the user, and who listens for them; made once the
     * first caller asks, since it registers with the device manager.
     */
    public PushSourceManager pushSourceManager;

    public synchronized PushSourceManager getPushSourceManager() {
        if (pushSourceManager == null) {
            pushSourceManager = new PushSourceManager();
        }
        return pushSourceManager;
    }

    /**
     * A new, empty local quote list with the name, the first six of the catalogue's columns and
     * the user's group, as the menu's "create list" builds it. It is not added to the lists yet.
     * Each column is a copy as wide as fieldsMapping.txt's width for its field: the catalogue's
     * own columns are all 100dp, too narrow for a name or a time.
     */
    public QuoteList createQuoteList(Context context, String name, AccountInfo accountInfo) {
        AppContext core = AppContext.getInstance();
        ColumnLayout layout = new ColumnLayout(name, true, true);
        for (int i = 0; i < 6 && i < core.getColumns().getSize(); i++) {
            SungardColumnDTO column = (SungardColumnDTO) core.getColumns().getAt(i);
            SungardColumnDTO sized = new SungardColumnDTO(column.getProviderFieldId(), column.getApplicationFieldId(),
                    column.getName(), column.getWidth(), column.getDataType());
            sized.setDefaultWidth(column.getWidth());
            layout.addColumn(sized);
        }
        layout.setGroupKey(core.getDefaultGroupKey());
        return new QuoteList2(layout).getQuoteList();
    }
}

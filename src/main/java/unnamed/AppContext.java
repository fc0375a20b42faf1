package unnamed;

import android.content.Context;

import com.veldefen.core.config.user.ColumnDTO;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The application's core state, one per process: the application it belongs to, the global
 * configuration in use, the logged-in user, the user's workspaces and the executor of background
 * tasks. Callers reach the same state under several names.
 */
public class AppContext {

    public static final Logger logger = Logger.getLogger(AppContext.class.getName());

    public static final AppContext instance = new AppContext();

    public AppInfo2 application;
    public final ExecutorService executor = Executors.newCachedThreadPool();

    /**
     * The global configuration in use; null until one is applied.
     */
    public ViewMetrics config;

    /**
     * The logged-in user; null until a login succeeds and again after a logout.
     */
    public UserSession userSession;
    public int sessionId = -1;

    public WorkspaceList workspaces;
    public WorkspaceConfig userConfig;
    public final List<ItemConfig> items = new ArrayList<ItemConfig>();
    /**
     * The connection: a list row's quote is requested under its symbol's id, so symbols and the
     * connection's other requests draw their ids from its one counter.
     */
    public final AlertSource alertSource = RequestFactory2.getInstance();
    public float persistedAppVersion = -1F;
    public boolean ready;

    public static AppContext getInstance() {
        return instance;
    }

    public static AppContext Get() {
        return instance;
    }

    public final void attach(AppInfo2 application) {
        this.application = application;
    }

    public AppInfo2 getApplication() {
        return application;
    }

    public AppInfo2 getAppInfo() {
        return application;
    }

    public Executor getExecutor() {
        return executor;
    }

    // --- the global configuration

    public ViewMetrics getConfig() {
        return config;
    }

    public void setConfig(ViewMetrics config) {
        applyConfiguration(config);
    }

    /**
     * The configuration a login was made with becomes the one in use.
     */
    public void setAccount(ViewMetrics config) {
        applyConfiguration(config);
    }

    /**
     * Makes the given global configuration the one in use. Until a login brings the user's skin,
     * the screens draw with the configuration's default skin.
     */
    public void applyConfiguration(ViewMetrics config) {
        this.config = config;
        if (NavigationHelper.getSettingsHolder() == null && config != null) {
            NavigationHelper.setSettingsHolder(config.getSkins().getDefaultSkin(null));
        }
    }

    public void storeConfiguration(ViewMetrics config) {
        applyConfiguration(config);
    }

    /**
     * Writes the configuration in use to the device, where the next start reads it first.
     */
    public void persist() {
        if (config == null || application == null) {
            return;
        }
        try {
            new ConfigStore((Context) application).saveConfig(config);
        } catch (IOException e) {
            logger.log(Level.WARNING, "the application configuration could not be stored", e);
        }
    }

    public AdSettings getAdSettings() {
        return config != null ? config.getGroups() : null;
    }

    /**
     * The application id the configuration gives (appID of <groups>).
     */
    public String getAppId() {
        return config != null ? config.getGroups().getAppId() : null;
    }

    /**
     * The version of the configuration in use, -1 while there is none.
     */
    public float getInitState() {
        return config != null ? config.getVersion() : -1F;
    }

    public float getStatus() {
        return getInitState();
    }

    /**
     * The version of the user configuration that the global configuration announces.
     */
    public float getConfigAppVersion() {
        return config != null ? config.getUserVersion() : -1F;
    }

    public float getAppVersion() {
        return getConfigAppVersion();
    }

    /**
     * The version of the user configuration the stored workspaces were built from, -1 when none.
     */
    public float getPersistedAppVersion() {
        return persistedAppVersion;
    }

    /**
     * The skins of the configuration, which also give the status colours.
     */
    public SkinConfig getStatusMessages() {
        return config != null ? config.getSkins() : new SkinConfig();
    }

    /**
     * The streaming server of the user's group, else the one of the configuration.
     */
    public String getServerUrl() {
        if (userSession != null && userSession.getServerInfo() != null && userSession.getServerInfo().getServerUrl() != null) {
            return userSession.getServerInfo().getServerUrl();
        }
        return config != null ? config.getGroups().getServerUrl() : null;
    }

    // --- the logged-in user

    public UserSession getUserSession() {
        return userSession;
    }

    public UserSession getCurrentSettings() {
        return userSession;
    }

    public void setCurrentSettings(UserSession userSession) {
        this.userSession = userSession;
    }

    public UserSession getUserInfo() {
        return userSession;
    }

    public UserSession getCurrentUser() {
        return userSession;
    }

    public UserSession getAccount() {
        return userSession;
    }

    public UserSession getUser() {
        return userSession;
    }

    public String getUserId() {
        return userSession != null ? userSession.getUserId() : null;
    }

    public String getUserName() {
        return userSession != null ? userSession.getUserName() : null;
    }

    /**
     * The group key a new workspace gets: the group of the logged-in user.
     */
    public String getDefaultGroupKey() {
        return userSession != null ? userSession.getGroup() : null;
    }

    public String getAccountKey() {
        return userSession != null ? userSession.getAccountKey() : null;
    }

    public boolean isLoggedIn() {
        return userSession != null;
    }

    /**
     * Whether the screens must go back through the splash: the global configuration, which the
     * splash loads, isn't there (the process was started again on another screen).
     */
    public boolean isLoginRequired() {
        return config == null;
    }

    public boolean needsLogin() {
        return isLoginRequired();
    }

    public boolean isSessionExpired() {
        return userSession == null;
    }

    /**
     * -1 while nobody is logged in.
     */
    public int getLoginState() {
        return userSession != null ? 1 : -1;
    }

    public int getAppState() {
        return getLoginState();
    }

    public int getRefreshRate() {
        return getLoginState();
    }

    public int getStudyState() {
        return getLoginState();
    }

    /**
     * Without a logged-in user the app runs as a guest.
     */
    public boolean isGuest() {
        return userSession == null;
    }

    public boolean isAnonymous() {
        return isGuest();
    }

    public boolean isRestricted() {
        return isGuest();
    }

    public boolean isAlertAccessBlocked() {
        return isGuest();
    }

    public void setSessionId(int sessionId) {
        this.sessionId = sessionId;
        // session 0 ends the login
        if (sessionId == 0) {
            userSession = null;
        }
    }

    public int getSessionId() {
        return sessionId;
    }

    // --- ids

    public AlertSource getAlertSource() {
        return alertSource;
    }

    public AlertSource getDefaultSource() {
        return alertSource;
    }

    public AlertSource getDefaultProvider() {
        return alertSource;
    }

    public AlertSource getSource() {
        return alertSource;
    }

    // --- workspaces

    public WorkspaceList getWorkspaces() {
        return workspaces;
    }

    public void setWorkspaces(WorkspaceList workspaces) {
        this.workspaces = workspaces;
    }

    public WorkspaceList getWorkspaceList() {
        return workspaces;
    }

    public WorkspaceList getWorkspace() {
        return workspaces;
    }

    public WorkspaceList getUserWorkspaces() {
        return workspaces;
    }

    public void setUserWorkspaces(WorkspaceList workspaces) {
        this.workspaces = workspaces;
    }

    public WorkspaceList getLocalQuoteLists() {
        return workspaces;
    }

    public WorkspaceList getQuoteLists() {
        return workspaces;
    }

    /**
     * The workspace configuration of the user's workspaces, else the one last loaded.
     */
    public WorkspaceConfig getUserConfig() {
        return workspaces != null && workspaces.getConfig() != null ? workspaces.getConfig() : userConfig;
    }

    public QuoteList2 findWorkspace(String id) {
        return workspaces != null ? workspaces.findList(id) : null;
    }

    public QuoteList2 findQuoteList(String id) {
        return findWorkspace(id);
    }

    public boolean hasQuoteList(String id) {
        return findWorkspace(id) != null;
    }

    /**
     * The definition of the workspace tab with the id, null when there is none.
     */
    public ColumnLayout findColumnLayout(String id) {
        QuoteList2 list = findWorkspace(id);
        return list != null ? list.getLayout() : null;
    }

    public ColumnLayout getLayout(String id) {
        return findColumnLayout(id);
    }

    /**
     * The application's field catalog, in catalog order; a new list takes its first columns.
     */
    public ColumnListView<ColumnDTO> getColumns() {
        return application.getColumnCache().getColumns();
    }

    public ColumnDTO getColumn(short fieldId) {
        return workspaces != null ? workspaces.findColumn(fieldId) : null;
    }

    public Calendar2 getCalendarConfig() {
        WorkspaceConfig config = getUserConfig();
        return config != null ? config.getCalendar() : null;
    }

    /**
     * The tab id of the calendar, the name the configuration gives it.
     */
    public String getCalendarTabId() {
        Calendar2 calendar = getCalendarConfig();
        return calendar != null ? calendar.getName() : null;
    }

    public List<ItemConfig> getNewsProviders() {
        WorkspaceConfig config = getUserConfig();
        return config != null && config.getNewsConfig() != null ? config.getNewsConfig().getProviders()
                : Collections.<ItemConfig>emptyList();
    }

    public List<TypeGroup> getTypeGroups() {
        WorkspaceConfig config = getUserConfig();
        return config != null && config.getAlertsConfig() != null ? config.getAlertsConfig().getTypes()
                : Collections.<TypeGroup>emptyList();
    }

    /**
     * The push notification kinds the configuration offers.
     */
    public List<MarketItem> getMarketItems() {
        WorkspaceConfig config = getUserConfig();
        return config != null && config.getPushConfig() != null ? config.getPushConfig().getNotifications()
                : Collections.<MarketItem>emptyList();
    }

    public List<MarketItem> getMarkets() {
        return getMarketItems();
    }

    public MarketItem findMarketItem(int id) {
        for (MarketItem item : getMarketItems()) {
            if (item.getId() == id) {
                return item;
            }
        }
        return null;
    }

    public List<FullQuote> getFullQuotes() {
        WorkspaceConfig config = getUserConfig();
        return config != null ? config.getFullQuotes() : Collections.<FullQuote>emptyList();
    }

    public List<FullQuote> getProfiles() {
        return getFullQuotes();
    }

    public AdSlot getAdSlot() {
        WorkspaceConfig config = getUserConfig();
        return config != null ? config.getAds() : null;
    }

    /**
     * The date format of quote times the configuration gives.
     */
    public String getDateFormat() {
        WorkspaceConfig config = getUserConfig();
        return config != null ? config.getFieldsInfo().getQuoteDateFormat() : null;
    }

    /**
     * The user's workspaces are built anew from the workspace configuration.
     */
    public void loadWorkspaces(WorkspaceConfig config, Boolean demo, boolean userChangedNews, ArrayList<ItemConfig> markets) {
        this.userConfig = config;
        String countryCode = userSession != null ? userSession.getCountryCode() : null;
        ColumnCache columns = application != null ? application.getColumnCache() : null;
        this.workspaces = new WorkspaceList(config, columns, demo, countryCode, userChangedNews, markets);
    }

    public List<ItemConfig> getItems() {
        return items;
    }

    public List<ItemConfig> getItemConfigs() {
        return getNewsProviders();
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * The quote fields an alert can watch, as the workspace's alerts configuration names them.
     */
    public List<Tag2> getFields() {
        List<Tag2> fields = new ArrayList<Tag2>();
        WorkspaceConfig config = getUserConfig();
        if (config != null && config.getAlertsConfig() != null) {
            for (NameValuePair field : config.getAlertsConfig().getFields()) {
                fields.add(new Tag2(field.getId(), field.getName()));
            }
        }
        return fields;
    }

    /**
     * The user configuration in use: the fields, news, alert and other settings the workspace
     * configuration carries.
     */
    public WorkspaceConfig getSettings() {
        return getUserConfig();
    }

    /**
     * The logged-in user; also reached without the instance.
     */
    public static UserSession getSession() {
        return instance.userSession;
    }

    /**
     * The skins of the configuration, which the settings offer as themes.
     */
    public SkinConfig getThemeManager() {
        return getStatusMessages();
    }

    /**
     * The application's stream connection.
     */
    public Connection getConnection() {
        return Connection.getInstance();
    }

    public boolean isOffline() {
        return getConnection().isOffline();
    }

    /**
     * The tab ids in the order the user configuration gives for the locale (its country entry),
     * else its default order; a null locale gives the default order.
     */
    public String[] getTabKeys(String locale) {
        WorkspaceConfig config = getUserConfig();
        return config != null ? config.getTabOrder().getValues(locale) : new String[0];
    }

    /**
     * The id of the workspace tab the user configuration opens first.
     */
    public String getDefaultTabId() {
        WorkspaceConfig config = getUserConfig();
        return config != null && config.getWorkspaceList() != null ? config.getWorkspaceList().getDefault() : null;
    }

    /**
     * The tabs every tab bar starts from before the workspace, news and tool tabs are added; the
     * application adds its fixed tabs when the bar is reset.
     */
    public final List<com.veldefen.ui.views.editableTabs.TabItem> tabList = new ArrayList<com.veldefen.ui.views.editableTabs.TabItem>();

    public List<com.veldefen.ui.views.editableTabs.TabItem> getTabList() {
        return tabList;
    }

    /**
     * The symbol of the quote item the stream knows under this key (prefix|suffix), or null.
     */
    public SymbolInfo findSymbol(String key) {
        QuoteSubscriptionService service = QuoteSubscriptionService.getInstance();
        synchronized (service.items) {
            QuoteItem2 item = service.items.get(key);
            return item != null ? item.getQuote() : null;
        }
    }

    /**
     * The symbol of the known quote item with this source id, or null.
     */
    public SymbolInfo findSymbol(int sourceId) {
        QuoteItem2 item = QuoteSubscriptionService.getInstance().findItem(sourceId);
        return item != null ? item.getQuote() : null;
    }

    /**
     * The push notifications of the last 30 days (news, alerts and trades), read from the user's
     * stored copy or received from the alert service; null until either happened.
     */
    public List<com.veldefen.datastorage.notifications.Alert> notifications;

    public List<com.veldefen.datastorage.notifications.Alert> getAlerts() {
        return notifications;
    }

    public void setAlerts(List<com.veldefen.datastorage.notifications.Alert> notifications) {
        this.notifications = notifications;
    }

    /**
     * The entitlements of the login, which tell the instruments the user may open; null while
     * there is no connection.
     */
    public StringParamLookup getSymbolFilter() {
        DataProvider provider = AppUtils.getAppState();
        return provider != null ? provider.getEntitlements() : null;
    }

    /**
     * The task context of loads that run to the end: configuration loads outside a cancellable
     * task.
     */
    public TaskContext getDefaults() {
        return new TaskContext() {
            @Override
            public boolean isRunning() {
                return true;
            }
        };
    }

    /**
     * The user configuration, read for its news settings.
     */
    public WorkspaceConfig getSessionInfo() {
        return getSettings();
    }

    /**
     * The news of the user configuration: its providers, with their names.
     */
    public NewsConfig getNewsData() {
        WorkspaceConfig config = getUserConfig();
        return config != null && config.getNewsConfig() != null ? config.getNewsConfig() : new NewsConfig();
    }

    /**
     * The news of the user configuration, read for the providers' descriptions.
     */
    public NewsConfig getSourceInfo() {
        return getNewsData();
    }

    /**
     * The news provider with the given key ("DJN|acme", as the news list and story look it up),
     * or null.
     */
    public ItemConfig getConfig(String sourceId) {
        for (ItemConfig provider : getNewsProviders()) {
            if (sourceId != null && sourceId.equals(provider.getKey())) {
                return provider;
            }
        }
        return null;
    }

    /** The application the news providers were last synced for. */
    public ClientInfo newsClientInfo;

    /**
     * Takes the providers as the user's news: the selected keys of the workspaces follow the
     * selected providers; with resetNews the news monitors drop what they hold so they ask again
     * with the new providers; with notify the screens hear that the news changed (flag 1024).
     */
    public void syncNewsProviders(List<ItemConfig> providers, boolean resetNews, boolean notify, ClientInfo clientInfo) {
        this.newsClientInfo = clientInfo;
        List<String> keys = new ArrayList<String>();
        for (ItemConfig provider : providers) {
            if (provider.isSelected()) {
                keys.add(provider.getCode());
            }
        }
        if (getUserWorkspaces() != null) {
            getUserWorkspaces().setSelectedKeys(keys.toArray(new String[keys.size()]));
        }
        if (resetNews) {
            NewsMonitor.clearAllData();
        }
        if (notify) {
            ChangeNotifier.getInstance().notifyChanged(1024);
        }
    }

    /**
     * Adds a new local quote list to the user's lists and saves it; see saveQuoteList.
     */
    public void addQuoteList(Context context, QuoteList quoteList, boolean notify) throws IOException {
        saveQuoteList(context, quoteList, notify);
    }

    /**
     * Writes a local quote list and the user configuration that names it, the way a list created
     * from the menu is saved; a list not yet among the user's lists is added first. With notify
     * the screens showing the lists are told (event 8).
     */
    public void saveQuoteList(Context context, QuoteList quoteList, boolean notify) throws IOException {
        WorkspaceList lists = getQuoteLists();
        if (!lists.hasQuoteList(quoteList.getId())) {
            lists.addList(quoteList.getData());
        }
        UserSettingsStore store = new UserSettingsStore(context, userSession != null ? userSession.getUserKey() : null);
        store.saveUserConfig(lists, false, ((HandlerProvider) application).getAccountInfo());
        store.writeConfigFile(quoteList, false);
        if (notify) {
            ChangeNotifier.getInstance().notifyChanged(8);
        }
    }

    public final SessionCaches storage = new SessionCaches();

    public SessionCaches getStorage() {
        return storage;
    }
}

/*
 * Logs a user in and prepares the session for use. startSession opens a per-account settings
 * store, fetches the communication config and waits on a latch that the config listener releases.
 * It then reuses or builds the quote data provider, logs in through its login session and runs the
 * onLoggedIn hook. On success it attaches a disclaimer manager and calls applyStartupData.
 * applyStartupData loads the reference files only on a first start, and on every call saves
 * credentials, adapts provider attributes, picks a skin, builds settings and parses the market,
 * currency and metadata lines into the login session's entitlements.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Handler;

import com.veldefen.ui.LoginStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Starts the user session: logs in and loads the startup data of the logged in user.
 */
public abstract class AbstractSessionStarter extends ConfigLoader {
    protected static final Logger LOGGER = Logger.getLogger(AbstractSessionStarter.class.getName());

    /**
     * Replaced by each startSession call; the config listener releases it once a host is selected,
     * which ends the wait for the communication config.
     */
    private SyncLatch readyLatch;

    private final String domain;

    private final String password;

    private final String userName;

    private final StringPair2 loginOptions;

    protected final AppComponent appComponent;

    private final ViewMetrics infoProvider;

    protected WorkspaceList settingsProvider;

    /**
     * Creates a new store instance.
     *
     * @param holder
     *         the parent that holds the current session context info
     * @param infoProvider
     *         the app config info provider
     * @param component
     *         the application component
     * @param domain
     *         the log in domain
     * @param password
     *         the log in password
     * @param usr
     *         the log in id
     * @param loginOptions
     *         custom login credentials
     */
    public AbstractSessionStarter(AppStorage2 holder,
            ViewMetrics infoProvider,
            AppComponent component, String domain, String password, String usr,
            StringPair2 loginOptions) {
        // Only stores the arguments; nothing is fetched or logged in until startSession runs.
        super(holder);
        appComponent = component;
        this.domain = domain;
        this.password = password;
        this.userName = usr;
        this.loginOptions = loginOptions;
        this.infoProvider = infoProvider;
    }

    /**
     * Returns the login status paired with the session; the session is null only when the host
     * wait fails. A null session forces a first start whatever firstStart says. Every failing
     * status stops the connection before returning, while an exception from applyStartupData
     * leaves startSession without stopping it.
     */
    public final ResultPair<LoginStatus, QuoteDataProvider> startSession(final TaskContext localeSettings,
            boolean firstStart, QuoteDataProvider sess) throws Exception {
        Context c = host.getContext();
        // Keys the per-user settings store as domain and user joined by a slash, e.g. domain "d1"
        // and user "u1" give "d1/u1", the same form LoginSession.login uses for the account key.
        String accountKey = domain + "/" + userName;
        settings = new UserSettingsStore(c, accountKey);
        // A fresh latch per call keeps a release from an earlier fetch from ending this wait; the
        // listener captures the local copy, not the field.
        readyLatch = new SyncLatch(false);
        final SyncLatch latch = readyLatch;
        final Executor executor = appComponent.getExecutor();
        final AlertLifecycleListener alertLifecycleListener = appComponent.getConnectionListener();
        String language = appComponent.getVersion();
        final FetchOptions listener = new FetchOptions() {
            @Override
            public void onHostSelected(String config) {
                latch.release();
            }
        };
        AdSettings adSettings = infoProvider.getGroups();
        CommunicationConfig config = new CommunicationConfig(settings.getPreferences(),
                executor, adSettings, language);
        config.fetch(listener, alertLifecycleListener);
        Connection connection = Connection.getInstance();
        // No host was selected within the await limit, so the connection is stopped and the caller
        // gets FAILED_TO_START_SERVICE with a null session.
        if (!latch.await(30000)) {
            connection.stop();
            return new ResultPair<>(LoginStatus.FAILED_TO_START_SERVICE, null);
        }
        if (LOGGER.isLoggable(Level.FINEST)) {
            LOGGER.log(Level.FINEST, "isFirstInitialization=" + firstStart + " oldUserSession=" + sess);
        }
        // A missing old session cannot be reused, so it is rebuilt as on a first start.
        if (sess == null) {
            firstStart = true;
        }
        if (firstStart) {
            connection.clearSession();
            AppComponent component = appComponent;
            RequestFactory3 createSession = (RequestFactory3) component.getServices();
            sess = new QuoteDataProvider(executor, alertLifecycleListener, createSession, language, component);
        }
        final QuoteDataProvider session = sess;
        final LoginSession sessionWrapper = session.getQuoteFactory();
        // Blocks until the login callback answers or the login wait runs out; LoginSession.login
        // maps a timeout to INCORRECT_CREDENTIALS.
        final LoginStatus status = sessionWrapper.login(domain, password, userName, adSettings, loginOptions);
        if (LoginStatus.SUCCESSFULL == status) {
            // The onLoggedIn hook can veto a successful login: its status is returned with the
            // session, the connection is stopped, and the disclaimer and startup data are skipped.
            LoginStatus loggedInStatus = onLoggedIn(sessionWrapper, adSettings);
            if (LoginStatus.SUCCESSFULL != loggedInStatus) {
                connection.stop();
                return new ResultPair<>(loggedInStatus, session);
            }
            // The disclaimer manager is attached before the startup data, so it is in place even
            // if applyStartupData throws.
            session.setDisclaimerManager(createDisclaimerManager(adSettings));
            applyStartupData(firstStart, c, executor, adSettings, connection, session, sessionWrapper);
        }
        if (LoginStatus.SUCCESSFULL != status) {
            connection.stop();
        }
        return new ResultPair<>(status, session);
    }

    public final AccountInfo getFieldMap() {
        return appComponent.getAccountInfo();
    }

    /**
     * Loads the reference files into the session only when firstRun is true; the rest runs on
     * every login, so a reused session still gets fresh credentials, skin, settings and
     * entitlement lists. When firstRun is false it relies on the filter manager and the three line
     * lists set by an earlier first run.
     */
    public void applyStartupData(boolean firstRun, Context c, Executor executor, AdSettings adSettings, Connection connection, QuoteDataProvider session, LoginSession loginSession) throws Exception {
        // These are the settings LoginSession.login stored in AppContext on success, so this must
        // follow a successful login.
        final UserSession userSettings = loginSession.getAppSettings();
        AccountInfo fieldMap = getFieldMap();
        if (firstRun) {
            Handler handler = appComponent.getHandler();
            String langVersion = appComponent.getVersion();
            AssetManager assets = appComponent.getAssets();
            AppComponent component = appComponent;
            ItemRegistry r = infoProvider.getFiles();
            SourceAttributeList sourceList = new NewsProviderLoader(c, assets, connection, langVersion, r, host)
                    .refreshProviders();
            session.setFilterManager(sourceList);

            FileListLoader loader = new FileListLoader(c, assets,
                    connection, langVersion, r, "MARKETS.txt", host);
            // The MARKETS.txt lines feed both setDisplayFields and the mappings below;
            // applyMarketsList parses the same list again at the end.
            List<String> o = loader.fetchLines();
            session.setDisplayFields(o);

            ArrayList<MappingEntry> mappings = new ArrayList<>();
            for (int i = 0; i < o.size(); i++) {
                String m = o.get(i);
                // Each line needs at least three tab-separated fields, e.g. "a\tb\tc" becomes one
                // entry of a, b and c; a shorter line throws ArrayIndexOutOfBoundsException and
                // ends startup.
                String[] fields = m.split("\\t");
                MappingEntry mkt = new MappingEntry(fields[0], fields[1], fields[2]);
                mappings.add(mkt);
            }
            SymbolData entitlements = loginSession.getEntitlements();
            // The mappings are set on the entitlements before the quote list loader below is
            // handed the same entitlements object.
            entitlements.setMappings(mappings);

            session.setQuoteTree(new QuoteListLoader(c, assets, component,
                    handler, session, connection, r, host, loginSession.getEntitlements()).requestQuoteList());

            FileListLoader loader1 = new FileListLoader(c, assets,
                    connection, langVersion, r, "MarketsCountries.txt", host);
            List<String> countryMarkets = loader1.fetchLines();
            session.setSortFields(countryMarkets);

            FileListLoader loader2 = new FileListLoader(c, assets,
                    connection, langVersion, r, "MKTDELAY.txt", host);
            List<String> delayedMarketList = loader2.fetchLines();
            session.setFilterFields(delayedMarketList);

            FileListLoader loader3 = new FileListLoader(c, assets,
                    connection, langVersion, r, "Exchanges.txt", host);
            List<String> fieldsList = loader3.fetchLines();
            session.setFieldNames(fieldsList);

            FileListLoader loader4 = new FileListLoader(c, assets,
                    connection, langVersion, r, "TS_DEFAULT.TXT", host);
            List<String> f4 = loader4.fetchLines();
            // TS_DEFAULT lines map a name to an integer, e.g. "n1\t7" puts n1 to 7, and a later
            // duplicate name overwrites. A line with a non-numeric or missing second field is
            // printed and skipped, since the catch takes both the parse failure and the index
            // failure.
            Map<String, Integer> index = new HashMap<>();
            for (int i = 0; i < f4.size(); i++) {
                String[] s = f4.get(i).split("\\t");
                try {
                    Integer idx = Integer.parseInt(s[1]);
                    index.put(s[0], idx);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            session.setSymbolIndex(index);

            RateStore rateStore = new RateStore();
            // The rate store is handed to the updater and requestFids runs before the store is
            // attached to the session.
            CcfidsUpdater updater = new CcfidsUpdater(fieldMap, connection, langVersion, r, host, rateStore);
            updater.requestFids();
            session.setRateStore(rateStore);

            // Needs the filter manager set earlier in this block and the entitlements of this
            // login.
            session.setDisplayConfig(loadConfig(userSettings, session.getFilterManager().filterAttributes(
                    loginSession.getEntitlements(), langVersion)));
            session.setEntitlements(loginSession.getEntitlements());
        }
        // Runs on every login; the user info pair is passed second element first.
        host.saveUserCredentials(userSettings.getAccountKey(), userSettings.getPassword(),
                userSettings.getDomain(), userSettings.getUserInfo().getSecond(), userSettings.getUserInfo().getFirst());
        downloadConfigUpdate(userSettings);
        QuoteSubscriptionService.subscribe(adSettings);

        // Attributes are copied only when a filter manager exists; a provider with a null base key
        // or no matching attribute keeps its own category, subtitle and title.
        SourceAttributeList attributes = session.getFilterManager();
        if (attributes != null) {
            List<ItemConfig> existing = session.getWorkspaces().getConfig().getNewsConfig().getProviders();
            // copy the attributes of the known providers to the providers of the active workspace
            for (int i = 0; i < existing.size(); i++) {
                ItemConfig prov = existing.get(i);
                String providerKey = prov.getBaseKey();
                if (providerKey != null) {
                    ItemConfig attribute = attributes.findAttribute(providerKey);
                    if (attribute != null) {
                        prov.setCategory(attribute.getCategory());
                        prov.setSubtitle(attribute.getSubtitle());
                        prov.setTitle(attribute.getTitle());
                    }
                }
            }
        }

        AppPreferences2 searchPreferences = new AppPreferences2(c, userSettings.getUserName());
        NavigationHelper.setTabItems(searchPreferences.getTabItems());
        SkinConfig skins = infoProvider.getSkins();
        // -1 is the default for no stored theme and selects the default skin; any other value is
        // looked up in the skin config.
        int theme = searchPreferences.getLookTheme(-1);
        if (theme != -1) {
            session.setSkin(skins.getSkin(theme));
        } else {
            session.setSkin(skins.getDefaultSkin(null));
        }

        WorkspaceList workspaces = session.getWorkspaces();
        String activeWorkspace = session.getWorkspaces().getActive().getWorkspaceName();
        String language = userSettings.getLanguage();
        AlertSource exchange = appComponent.getAppSettings();
        DataLoadCoordinator.Listener config2 = appComponent.getConfig2();
        // History loading starts only for premium components; otherwise the session gets no
        // history here.
        if (appComponent.isPremium()) {
            DataLoadCoordinator historyCache1 = new DataLoadCoordinator(appComponent, connection,
                    loginSession, activeWorkspace, language, executor, exchange, workspaces, config2);
            historyCache1.startLoading();
            session.setHistory(historyCache1);
        }
        UserListStore listCache = new UserListStore(c, userSettings.getAccountKey());
        session.setSettings(listCache.buildMarketRequest(activeWorkspace, language, workspaces, fieldMap));
        StreamingConfig streamingConfig = new StreamingConfig(c, userSettings.getAccountKey());
        session.setStreamingSettings(streamingConfig.buildRequest(activeWorkspace, language, workspaces, fieldMap));

        // These three re-parse the session lists on every call. Login replaces the entitlements
        // object, so even a reused session's new entitlements need the markets, currency and
        // metadata data again.
        List<String> displayFields = session.getDisplayFields();
        applyMarketsList(displayFields, loginSession);
        List<String> filterFields = session.getFilterFields();
        applyCurrencies(filterFields, loginSession);
        List<String> fieldNames = session.getFieldNames();
        applyQuoteMetadata(fieldNames, loginSession);
    }

    /**
     * Callback invoked when the session has been logged in, before the startup data is loaded.
     * Additional checks can be performed here.
     *
     * @param session
     *         the opened session
     * @param adSettings
     *         the application settings
     */
    public LoginStatus onLoggedIn(LoginSession session, AdSettings adSettings) {
        return LoginStatus.SUCCESSFULL;
    }

    /**
     * Parses comma-separated lines of at least three fields and skips lines that start with a
     * semicolon; e.g. "k,n,u" maps k to a MemberInfo of k, n and u. A later duplicate key
     * overwrites, and a shorter line throws ArrayIndexOutOfBoundsException.
     */
    private void applyCurrencies(List<String> lines, LoginSession session) {
        HashMap<String, MemberInfo> currency = new HashMap<>();
        for (int i = 0; i < lines.size(); i++) {
            String line = lines.get(i);
            if (!line.startsWith(";")) {
                String[] split = line.split(",");
                String shortname = split[0];
                String longname = split[1];
                String unit = split[2];
                currency.put(shortname, new MemberInfo(shortname, longname, unit));
            }
        }
        SymbolData entitlements = session.getEntitlements();
        entitlements.setMemberMap(currency);
    }

    /**
     * Keeps only lines with exactly 25 tab fields, keyed by the first field; other lines are
     * dropped silently. String.split drops trailing empty fields, so a line whose last fields are
     * empty counts fewer than 25 and is dropped too.
     */
    private void applyQuoteMetadata(List<String> lines, LoginSession session) {
        HashMap<String, ClassInfo> data = new HashMap<>();
        //25 fields expected, the first line is skipped
        for (int i = 1; i < lines.size(); i++) {
            String line = lines.get(i);
            if (!line.startsWith(";")) {
                String[] fields = line.split("\\t");
                if (fields.length == 25) {
                    String key = fields[0];
                    ClassInfo info = new ClassInfo(key);
                    info.setExchange(fields[1]);
                    info.setCurrency(fields[2]);
                    info.setTimezone(fields[3]);
                    info.setCountry(fields[4]);
                    info.setSector(fields[5]);
                    info.setIndustry(fields[6]);
                    info.setMarketCap(fields[7]);
                    info.setOpenTime(fields[8]);
                    info.setCloseTime(fields[9]);
                    info.setLotSize(fields[10]);
                    info.setTickSize(fields[11]);
                    info.setDecimals(fields[12]);
                    info.setPriceUnit(fields[13]);
                    info.setFeedCode(fields[14]);
                    info.setDelayCode(fields[15]);
                    info.setVendor(fields[16]);
                    info.setMic(fields[17]);
                    info.setLabel(fields[18]);
                    info.setLongName(fields[19]);
                    info.setShortName(fields[20]);
                    info.setFlags(fields[21]);
                    info.setNote(fields[22]);
                    info.setRegion(fields[23]);
                    info.setUrl(fields[24]);
                    data.put(key, info);
                }
            }
        }
        SymbolData entitlements = session.getEntitlements();
        entitlements.setClassMap(data);
    }

    /**
     * Unlike the other parsers, no line is skipped as a comment; each line needs three tab fields,
     * and the new list replaces any mappings set during a first run.
     */
    private void applyMarketsList(List<String> lines, LoginSession session) {
        ArrayList<MappingEntry> info = new ArrayList<>();
        for (int i = 0; i < lines.size(); i++) {
            String line = lines.get(i);
            String[] fields = line.split("\\t");
            MappingEntry entry = new MappingEntry(fields[0], fields[1], fields[2]);
            info.add(entry);
        }
        SymbolData entitlements = session.getEntitlements();
        entitlements.setMappings(info);
    }

    /**
     * The disclaimer state of the logged-in user: the account pages are asked for a disclaimer the
     * user has still to accept, which the splash and login screens then show before the tabs. No
     * answer means none is pending.
     */
    public final DisclaimerManager createDisclaimerManager(AdSettings adSettings) {
        // The disclaimer is fetched from the login URL of the app settings. Only a JSONException
        // is caught, which leaves the manager without a disclaimer; other exceptions propagate to
        // startSession.
        LoginService loginService = new LoginService(adSettings.getLoginUrl(), "");
        String appId = appComponent.getVersion();
        DisclaimerManager disclaimerManager = new DisclaimerManager(settings, loginService, domain, appId);
        try {
            disclaimerManager.setDisclaimer(DisclaimerManager.fetchDisclaimer(loginService, appId));
        } catch (org.json.JSONException e) {
            LOGGER.log(Level.WARNING, "no disclaimer could be read for " + domain, e);
        }
        return disclaimerManager;
    }
}

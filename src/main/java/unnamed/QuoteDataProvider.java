/*
 * Holds the state behind the quote screens and a LoginSession built at construction. The session
 * supplies entitlements, the product id, login and logout. Other code fills the remaining fields
 * through setters. start runs the base start, sends the login request with the app id, then starts
 * history loading if a history coordinator is set. stop logs out and always finishes with the base
 * stop. Preferences and workspaces are held in static or singleton holders, not in this object.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

import org.json.JSONException;

/**
 * Holds the data used by the quote screens.
 */
public class QuoteDataProvider extends DataProvider {
    public final LoginSession quoteFactory;
    public StreamingSettings streamingSettings;
    public List<String> fieldNames;
    public MarketRequest settings;
    /**
     * QuoteListLoader replaces this tree on its handler's thread each time a downloaded quote list
     * has been parsed.
     */
    public TreeNode quoteTree;
    public Map<String, Integer> symbolIndex;
    public List<String> displayFields;
    public List<String> sortFields;
    public List<String> filterFields;
    public DataLoadCoordinator history;

    /**
     * Construct a data manager
     *
     * @param manager
     * @param ctx
     */
    public QuoteDataProvider(Executor manager,
                                  AlertLifecycleListener ctx,
                                  RequestFactory3 quoteRequestFactory,
                                  String target,
                                  RefreshListener refreshResultProcessor) {
        super(manager, ctx);
        // The session is created once here and kept final, so login, logout, entitlements and
        // product id all go through the same instance.
        this.quoteFactory = new LoginSession(quoteRequestFactory, target, refreshResultProcessor);
    }

    /**
     * Streaming settings for quote stream.
     */
    public StreamingSettings getStreamingSettings() {
        return streamingSettings;
    }

    public List<String> getFieldNames() {
        return fieldNames;
    }

    public MarketRequest getSettings() {
        return settings;
    }

    public TreeNode getQuoteTree() {
        return quoteTree;
    }

    public LoginSession getQuoteFactory() {
        return quoteFactory;
    }

    public Map<String, Integer> getSymbolIndex() {
        return symbolIndex;
    }

    public List<String> getDisplayFields() {
        return displayFields;
    }

    public List<String> getSortFields() {
        return sortFields;
    }

    public List<String> getFilterFields() {
        return filterFields;
    }

    public DataLoadCoordinator getHistory() {
        return history;
    }

    public SourceAttributeList getFilterManager() {
        return filterManager;
    }

    public void setFilterManager(SourceAttributeList filterManager) {
        this.filterManager = filterManager;
    }

    /**
     * Filter management for the quote attributes.
     */
    public SourceAttributeList filterManager;

    /**
     * The session's forex rates; the session starter fills it from the CCFids and forex tables.
     */
    public RateStore rateStore;

    public RateStore getRateStore() {
        return rateStore;
    }

    public void setRateStore(RateStore rateStore) {
        this.rateStore = rateStore;
    }

    @Override
    public StringParamLookup getEntitlements() {
        // Entitlements come from the login session, not from the base provider.
        return this.quoteFactory.getEntitlements();
    }

    @Override
    public ArrayList<ItemConfig> getItemConfigs(String instrumentSource) {
        // filterManager must already be set through setFilterManager, or this throws a
        // NullPointerException. The session's entitlements are filtered for the given instrument
        // source.
        return this.filterManager.filterAttributes(getQuoteFactory().getEntitlements(), instrumentSource);
    }

    @Override
    public String getProductId() {
        return this.quoteFactory.getProductId();
    }

    @Override
    public void stop(TaskContext ctx, boolean stopAll) {
        try {
            // With stopAll it calls logout; otherwise it only sends the logout message.
            if (stopAll) {
                quoteFactory.logout();
            } else {
                quoteFactory.sendLogout();
            }
        } catch (JSONException e) {
            // no handling
        } finally {
            // Runs in finally, so the base stop happens even when logout throws a JSONException or
            // any other exception.
            super.stop(ctx, stopAll);
        }
    }

    /**
     * Sets streaming settings for quote stream.
     *
     * @param streamingSettings the streaming settings to set
     */
    public void setStreamingSettings(StreamingSettings streamingSettings) {
        this.streamingSettings = streamingSettings;
    }

    public void setSymbolIndex(Map<String, Integer> symbolIndex) {
        this.symbolIndex = symbolIndex;
    }

    public void setFieldNames(List<String> fieldNames) {
        this.fieldNames = fieldNames;
    }

    public void setSettings(MarketRequest settings) {
        this.settings = settings;
    }

    public void setQuoteTree(TreeNode quoteTree) {
        this.quoteTree = quoteTree;
    }

    public void setDisplayFields(List<String> displayFields) {
        this.displayFields = displayFields;
    }

    public void setSortFields(List<String> sortFields) {
        this.sortFields = sortFields;
    }

    public void setFilterFields(List<String> filterFields) {
        this.filterFields = filterFields;
    }

    public void setHistory(DataLoadCoordinator history) {
        this.history = history;
    }

    public void applyPreferences(ColorTheme settingsHolder) {
        // Stores the theme in NavigationHelper. Row adapters and list items read their colors from
        // there when they draw.
        NavigationHelper.setSettingsHolder(settingsHolder);
    }

    public void storeSession(WorkspaceList sessionHolder) {
        // Workspaces live in the AppContext singleton, and getWorkspaces reads them back from
        // there.
        AppContext.getInstance().setWorkspaces(sessionHolder);
    }

    @Override
    public WorkspaceList getWorkspaces() {
        return AppContext.getInstance().getWorkspaces();
    }

    /**
     * Start all quote other necessary background tasks
     *
     * @param ctx
     * @param activity
     * @param settings
     * @throws Exception
     */
    @Override
    public void start(TaskContext ctx, Context activity, AdSettings settings) throws Exception {
        // The base start runs first. If it throws, no login request is sent and history does not
        // start.
        super.start(ctx, activity, settings);
        String uriString = settings.getAppId();
        // The app id from the ad settings is the argument of the login request.
        quoteFactory.sendLoginRequest(uriString);

        // History loading is optional and starts only when a coordinator was set before start.
        if (this.history != null) {
            this.history.startLoading();
        }
    }
}

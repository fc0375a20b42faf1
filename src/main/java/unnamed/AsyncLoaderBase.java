/*
 * Downloads and parses the application configuration from the URL in the app info, then, on first
 * initialization, saves it, applies it and may turn on statistics. loadConfiguration runs inside a
 * task and checks TaskContext.isRunning after parsing and again after creating the store,
 * returning null when the task has stopped. The configManager field is written by
 * createConfigManager and read by isConfigured and initializeIfMissing, all synchronized on this
 * object. initializeIfMissing starts loading only while no store exists yet.
 */
package unnamed;

import android.content.Context;

import com.veldefen.ui.BaseApplication;

import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class AsyncLoaderBase extends ConfigLoaderBase {

    public static final Logger logger = Logger.getLogger(AsyncLoaderBase.class.getName());

    public ConfigStore configManager;

    public AsyncLoaderBase(Context context, AppContext appContext, int loaderId, AppInfo2 appInfo) {
        super(context, appContext, loaderId);
    }

    /**
     * Creates the store that keeps the parsed configuration.
     */
    public final synchronized void createConfigManager() {
        configManager = new ConfigStore(context);
    }

    @Override
    public final String getErrorMessage() {
        return "Exception while downloading and parsing the application configuration file."; // $NON-NLS-1$
    }

    @Override
    public final LoginSession2 loadConfiguration(
            TaskContext taskdata) throws Exception {
        String source = appContext.getAppInfo().getConfigUrl();

        ConfigParser loader = new ConfigParser(taskdata);
        ViewMetrics metrics = loader.loadFromUrl(source);
        // A task cancelled during download or parse returns before a store is created, so
        // configManager keeps its previous value.
        if (!taskdata.isRunning()) { // check on cancel
            return null;
        }

        // Each completed load replaces any earlier store with a new one.
        createConfigManager();

        if (logger.isLoggable(Level.FINEST)) {
            logger.log(Level.FINEST, "finish parsing application configuration file."); // $NON-NLS-1$
        }

        if (!taskdata.isRunning()) { // check on cancel
            return null;
        }

        boolean isFirstInitialization = isFirstInitialization(
            metrics);

        if (logger.isLoggable(Level.FINEST)) {
            logger.log(Level.FINEST,
                "start logging after parsing application configuration file: missingInternetConnection=" // $NON-NLS-1$
                    + false + " isFirstInitialization=" + isFirstInitialization); // $NON-NLS-1$
        }

        // Saving, applying and statistics happen only on first initialization; otherwise the
        // result is still built from the fresh store and parsed metrics.
        if (isFirstInitialization) {
            configManager.saveConfig(metrics);
            appContext.applyConfiguration(metrics);
            if (metrics.getGroups().isStatsEnabled()) {
                BaseApplication.statistics.enable();
                // Days before today go to the statistics page once; what is left stays stored.
                BaseApplication.statistics.sendPending();
                // Saving uses the process-wide context held by NavigationHelper, so that field
                // must already be set.
                BaseApplication.statistics.save(NavigationHelper.appContext);
            }
        }

        return createResult(taskdata,
            metrics, configManager, false, isFirstInitialization);
    }

    /**
     * True once some load has passed the first cancellation check and created the store.
     */
    public synchronized boolean isConfigured() {
        return configManager != null;
    }

    /**
     * Returns true when this call started loading and false when a store already exists; the lock
     * keeps the check from interleaving with createConfigManager.
     */
    public synchronized boolean initializeIfMissing() {
        if (configManager == null) {
            startLoading();
            return true;
        }
        return false;
    }
}

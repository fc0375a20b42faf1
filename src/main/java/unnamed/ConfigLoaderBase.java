package unnamed;

import android.content.Context;

import com.veldefen.sungard.ui.AbstractCommonApplication;
import com.veldefen.ui.LoginStatus;
import com.veldefen.utils.ui.task.AbstractAsyncTask;

/**
 * A background task of the splash screen that obtains the application configuration and, with it,
 * logs the stored user in. The result, or the exception, goes back tagged with the id the screen
 * gave the task, so the screen can drop results of tasks it no longer waits for.
 */
public abstract class ConfigLoaderBase extends AbstractAsyncTask<Void, LoginSession2> {

    public final Context context;
    public final AppContext appContext;
    public final int id;

    /**
     * Set once the configuration stored on the device is being used. From then on the downloaded
     * configuration is no longer applied as the first one.
     */
    public boolean loadingStarted;

    public ConfigLoaderBase(Context context, AppContext appContext, int id) {
        this.context = context;
        this.appContext = appContext;
        this.id = id;
    }

    public abstract String getErrorMessage();

    public abstract LoginSession2 loadConfiguration(TaskContext task) throws Exception;

    public abstract void onResult(int id, Exception occurredException, LoginSession2 loginResult);

    public abstract void onError(int id, Exception occurredException);

    @Override
    public final String getTaskName() {
        return getErrorMessage();
    }

    @Override
    public final LoginSession2 doInBackground(TaskContext task) throws Exception {
        return loadConfiguration(task);
    }

    @Override
    public final void onPostExecute(Exception error, LoginSession2 result) {
        onResult(id, error, result);
    }

    @Override
    public final void onCancelled(Exception error, LoginSession2 result) {
        onError(id, error);
    }

    public final synchronized void startLoading() {
        loadingStarted = true;
    }

    /**
     * True while no configuration has been applied in this process and the local one has not
     * been taken instead.
     */
    public final synchronized boolean isFirstInitialization(ViewMetrics config) {
        return !loadingStarted && appContext.getConfig() == null;
    }

    /**
     * True when the given configuration differs from the one in use (by its version).
     */
    public final boolean checkConfiguration(ViewMetrics config) {
        ViewMetrics current = appContext.getConfig();
        return current == null || current.getVersion() != config.getVersion()
                || current.getUserVersion() != config.getUserVersion() || current.getDemoVersion() != config.getDemoVersion();
    }

    /**
     * Logs the stored user in with the given configuration.
     */
    public final LoginSession2 createResult(TaskContext task, ViewMetrics config, ConfigStore store,
            boolean missingInternetConnection, boolean isFirstInitialization) throws Exception {
        return ((AbstractCommonApplication) appContext.getAppInfo()).performLogin(task, config, store, missingInternetConnection, isFirstInitialization);
    }

    /**
     * A result without a session, carrying the stored user's name, group and country.
     */
    public final LoginSession2 createResult(ViewMetrics config, LoginStatus status, ConfigStore store) {
        return new LoginSession2(config, null, status, store.getUsername(), store.getGroup(), store.getUserCountryCode());
    }
}

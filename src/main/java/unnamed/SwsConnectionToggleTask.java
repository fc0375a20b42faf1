/*
 * Runs off the UI thread and toggles the SWS connection. If the loader is idle, it reads the
 * user's communication settings and starts the loader. Otherwise it stops the connection. Each
 * phase is published as a progress string that onProgressUpdate sets as the preference's title, so
 * the preference shows Connecting, Disconnect, Disconnecting or Connect.
 */
package unnamed;

import android.content.SharedPreferences;
import android.preference.Preference;

import com.veldefen.ui.BaseApplication;
import com.veldefen.utils.ui.task.AbstractAsyncTask;

import java.util.Set;
import java.util.concurrent.Executor;

/**
 * A task behind the SWS connect/disconnect preference: connects when the
 * connection is idle, otherwise disconnects.
 */
public class SwsConnectionToggleTask extends AbstractAsyncTask<String, String> {

    public final Preference preference;
    public final BaseApplication application;
    public AppContext appSettings;
    public UserSession userSettings;
    public SharedPreferences preferences;

    public SwsConnectionToggleTask(Preference preference, BaseApplication context) {
        this.preference = preference;
        this.application = context;
        appSettings = AppContext.getInstance();
        userSettings = AppContext.getInstance().getUserSession();
        // The preferences file is named by the current user session, so each user has separate
        // communication settings. The constructor needs a user session to exist.
        preferences = UserSettingsStore.getDefaultPreferences(this.application.getApplicationContext(), userSettings.getPreferencesName());
    }

    @Override
    public String doInBackground(TaskContext ctx) throws Exception {
        BaseItemLoader connectTask = application.getConnection().getLoader();
        // The loader's idle state alone decides whether this run connects or disconnects.
        if (connectTask.isIdle()) {
            publishProgress("Connecting");
            // connect button clicked
            boolean remoteComEnabled = isPollingEnabled();
            boolean longPollingEnabled = isStreamingEnabled();
            boolean autoReconnect = isAutoConnect();
            int pollingInterval = getPollingInterval();
            String userName = getUserName();
            String userToken = getToken();
            String serviceUrl = getServerUrl();
            String proxyHost = getProxyHost();
            Executor executor = getExecutor();
            Set<String> subscriptions = appSettings.getUserSession().getSubscriptions();
            int watchlistId = appSettings.getUserSession().getWatchlistId();

            // Tabs are enabled before the start attempt and stay enabled if start fails.
            NavigationHelper.setTabsEnabled(true);

            // Idle is checked again after the settings are read. If the loader is no longer idle,
            // start is skipped but the title still becomes "Disconnect".
            if (connectTask.isIdle()) {
                AlertLifecycleListener connectCtx = application.getConnectionListener();
                try {
                    connectTask.start(
                            connectCtx,
                            executor,
                            userName,
                            serviceUrl, // the stream host, as the login's start hands it on
                            userToken,
                            proxyHost,
                            null,
                            remoteComEnabled, // protocol: polling/streaming
                            longPollingEnabled,
                            autoReconnect,
                            pollingInterval,
                            watchlistId,
                            null,
                            subscriptions
                    );
                } catch (Exception e) {
                    // A failed start is printed, and the title goes back to
                    // "Connect".
                    e.printStackTrace();
                    publishProgress("Connect");
                    return null;
                }
            }
            publishProgress("Disconnect");
        } else {
            // disconnect button clicked
            publishProgress("Disconnecting");
            // Passes false as the second argument of stop.
            this.application.getConnection().stop(ctx, false);
            publishProgress("Connect");
        }

        return null;
    }

    /**
     * No proxy host is ever passed to start.
     */
    public final String getProxyHost() {
        return null;
    }

    public final String getUserName() {
        return appSettings.getUserSession().getUserName();
    }

    public final String getServerUrl() {
        return appSettings.getServerUrl();
    }

    public final Executor getExecutor() {
        return appSettings.getExecutor();
    }

    /**
     * Preference defaults apply when a key is absent: auto-connect off, interval 1, polling on,
     * streaming off.
     */
    public final boolean isAutoConnect() {
        return preferences.getBoolean("COMMUNICATION_AUTO", false);
    }

    public final int getPollingInterval() {
        return preferences.getInt("COMMUNICATION_POLLING_INTERVAL", 1);
    }

    public final boolean isPollingEnabled() {
        return preferences.getBoolean("COMMUNICATION_POLLING", true);
    }

    public final boolean isStreamingEnabled() {
        return preferences.getBoolean("COMMUNICATION_STREAMING", false);
    }

    public final String getToken() {
        return appSettings.getUserSession().getToken();
    }

    @Override
    public void onProgressUpdate(String progress) {
        // The title is set from each published progress string.
        preference.setTitle(progress);
    }

    @Override
    public String getTaskName() {
        return "Exception while disconneting the SWS services.";
    }
}

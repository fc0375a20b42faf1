/*
 * Bundles preferences, an executor, AdSettings and an endpoint for fetch requests. Communication
 * flags and the polling interval are read from SharedPreferences, with defaults when unset.
 * fetchAsync builds a FetchTask, queues it on the executor and returns it as a future. fetch
 * passes the same values, in the same order, to RequestFactory2's start on the calling thread.
 */
package unnamed;

import android.content.SharedPreferences;

import java.io.IOException;
import java.util.Set;
import java.util.concurrent.Executor;

public class CommunicationConfig {

    public final String endpoint;
    public final AdSettings config;
    public final Executor executor;
    public final SharedPreferences preferences;

    public CommunicationConfig(SharedPreferences preferences, Executor executor,
            AdSettings config, String endpoint) {

        this.preferences = preferences;
        this.executor = executor;
        this.config = config;
        this.endpoint = endpoint;
    }

    /**
     * The primary URL is taken from the settings' getName, and the secondary from getServerUrl.
     */
    public final String getPrimaryUrl() {
        return config.getName();
    }

    public final String getSecondaryUrl() {
        return config.getServerUrl();
    }

    /**
     * Always null, so both fetch paths pass no token.
     */
    public final String getToken() {
        return null;
    }

    public final boolean isStreamingEnabled() {
        return this.preferences.getBoolean("COMMUNICATION_STREAMING", false);
    }

    public final boolean isPollingEnabled() {
        return this.preferences.getBoolean("COMMUNICATION_POLLING", false);
    }

    /**
     * Auto defaults to true, while streaming and polling default to false, so with nothing stored
     * only auto is on.
     */
    public final boolean isAutoEnabled() {
        return this.preferences.getBoolean("COMMUNICATION_AUTO", true);
    }

    public final int getPollingInterval() {
        return this.preferences.getInt("COMMUNICATION_POLLING_INTERVAL", 1);
    }

    /**
     * Every preference is read at call time, so later preference changes do not affect a task
     * already built.
     */
    public final FetchFuture fetchAsync(FetchOptions fetchoptions,
            AlertLifecycleListener alertlifecyclelistener) {
        boolean flag = isPollingEnabled();
        boolean flag1 = isStreamingEnabled();
        boolean flag2 = isAutoEnabled();
        int i = getPollingInterval();
        String s = getPrimaryUrl();
        String s1 = getSecondaryUrl();
        String s2 = endpoint;
        String s3 = getToken();
        Set set = config.getNames();
        int j = config.getDuration();
        // The anonymous subclass supplies the loader. The argument order matches fetch below, with
        // null in the sixth slot in both.
        FetchTask task = new FetchTask(executor, s, s1, s2, s3, null, flag, flag1, flag2, i, j,
                fetchoptions, alertlifecyclelistener, set) {
            @Override
            public BaseItemLoader<?> createLoader() {
                return RequestFactory2.getInstance();
            }
        };
        // The task is returned after being queued, so callers may see it while it already runs on
        // the executor.
        executor.execute(task);
        return task;
    }

    public final boolean fetch(FetchOptions fetchoptions,
            AlertLifecycleListener alertlifecyclelistener) throws IOException, InterruptedException {
        boolean flag = isPollingEnabled();
        boolean flag1 = isStreamingEnabled();
        boolean flag2 = isAutoEnabled();
        int i = getPollingInterval();
        String s = getPrimaryUrl();
        String s1 = getSecondaryUrl();
        String s2 = endpoint;
        String s3 = getToken();
        Set<String> set = config.getNames();
        int j = config.getDuration();
        // Calls start on the calling thread and returns its boolean; the checked exceptions come
        // from start.
        return RequestFactory2.getInstance().start(alertlifecyclelistener, executor, s, s1, s2, s3, null, flag,
                flag1, flag2, i, j, fetchoptions, set);
    }
}

/*
 * Starts a stream loader in the background. An executor or thread runs this task, and run asks the
 * subclass for a loader through createLoader. It passes the loader every setting that was fixed at
 * construction and stores whether start reported success in the started flag, which isStarted
 * returns. A failure to start is only logged, so callers learn of it by seeing isStarted stay
 * false.
 */
package unnamed;

import java.util.Set;
import java.util.concurrent.Executor;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Starts the stream connection with the given addresses and communication settings when it runs;
 * the loader to start comes from createLoader.
 */
public abstract class FetchTask implements Runnable, FetchFuture {

    public static final Logger logger = Logger.getLogger(FetchTask.class.getName());

    public final Executor executor;
    public final String serverUrl;
    public final String userName;
    public final String proxyUrl;
    public final String authToken;
    public final String languageCode;
    public final boolean polling;
    public final boolean streaming;
    public final boolean autoReconnect;
    public final int pollingInterval;
    public final int priority;
    public final FetchOptions options;
    public final AlertLifecycleListener listener;
    public final Set<String> names;
    /**
     * Volatile so that the thread running run publishes its result to other threads that poll
     * isStarted, with no locking.
     */
    public volatile boolean started;

    public FetchTask(Executor executor, String serverUrl, String userName, String proxyUrl, String authToken,
            String languageCode, boolean polling, boolean streaming, boolean autoReconnect, int pollingInterval,
            int priority, FetchOptions options, AlertLifecycleListener listener, Set<String> names) {
        this.executor = executor;
        this.serverUrl = serverUrl;
        this.userName = userName;
        this.proxyUrl = proxyUrl;
        this.authToken = authToken;
        this.languageCode = languageCode;
        this.polling = polling;
        this.streaming = streaming;
        this.autoReconnect = autoReconnect;
        this.pollingInterval = pollingInterval;
        this.priority = priority;
        this.options = options;
        this.listener = listener;
        this.names = names;
    }

    /**
     * Called once for each run call, so each run starts whatever loader the subclass returns at
     * that moment.
     */
    public abstract BaseItemLoader<?> createLoader();

    @Override
    public void run() {
        try {
            // The arguments are handed over in the exact order start declares them. The boolean
            // start returns becomes the started flag.
            started = createLoader().start(listener, executor, serverUrl, userName, proxyUrl, authToken, languageCode,
                    polling, streaming, autoReconnect, pollingInterval, priority, options, names);
        } catch (Exception e) {
            // Any exception, including one from createLoader, is logged at WARNING level and
            // swallowed. started then keeps its previous value, which is false on a first run.
            logger.log(Level.WARNING, "the stream connection could not be started", e);
        }
    }

    @Override
    public boolean isStarted() {
        return started;
    }
}

package unnamed;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.Executor;

/**
 * While the client is connected to a failover server, checks the primary server now and then.
 * As soon as it answers, onFinished is called with the probe still running, so the owner can
 * reconnect to it; cancel ends the probe without calling onFinished.
 */
public abstract class PrimaryHostProbe implements Runnable {
    public static final long PROBE_INTERVAL_MS = 30000L;

    public final Executor executor;
    public final String userGroup;
    public final String host;
    public final String appId;
    public final String user;
    public final String password;
    public final int protocol;
    public final long timeoutMillis;
    public final Object lock = new Object();
    public volatile boolean running = true;

    public PrimaryHostProbe(Executor executor, String userGroup, String host, String appId, String user, String password, int protocol, long timeoutMillis) {
        this.executor = executor;
        this.userGroup = userGroup;
        this.host = host;
        this.appId = appId;
        this.user = user;
        this.password = password;
        this.protocol = protocol;
        this.timeoutMillis = timeoutMillis;
    }

    public abstract void onFinished();

    public boolean isRunning() {
        return running;
    }

    public void cancel() {
        running = false;
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    @Override
    public void run() {
        while (running) {
            if (isReachable() && running) {
                onFinished();
                return;
            }
            synchronized (lock) {
                try {
                    lock.wait(PROBE_INTERVAL_MS);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }

    /**
     * The primary server counts as reachable when it answers an HTTP request at all.
     */
    public boolean isReachable() {
        try {
            URLConnection connection = new URL(host).openConnection();
            int timeout = (int) Math.max(3000L, Math.min(timeoutMillis, 15000L));
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setUseCaches(false);
            if (connection instanceof HttpURLConnection) {
                HttpURLConnection http = (HttpURLConnection) connection;
                try {
                    http.getResponseCode();
                } finally {
                    http.disconnect();
                }
            } else {
                connection.getInputStream().close();
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}

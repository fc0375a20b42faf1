package unnamed;

/**
 * The application's stream connection (the loader behind RequestFactory2.getInstance()), under
 * the names its callers use.
 */
public class Connection extends RequestFactory2 {

    public static Connection getInstance() {
        return (Connection) RequestFactory2.instance;
    }

    /**
     * Asks the server for the client's country; the answer goes to the listener.
     */
    public int addPacketListener(PacketListener listener) {
        return countMatching(listener);
    }

    public int sendRequest(RequestBase request) {
        return findOffset(request);
    }

    public int sendRequest(String request, DataSink callback) {
        return queueJob(request, callback);
    }

    public int add(RequestBase request) {
        return getOffset(request);
    }

    public void process() {
        onRefresh();
    }

    public void flush() {
        onRefresh();
    }

    /**
     * Empties the queue by sending what is queued (Alert.releaseAlerts calls it after queueing the
     * cancels of its chart requests); the stream, which the other screens' requests and the alert
     * service's notices share, stays connected.
     */
    public void clear() {
        onRefresh();
    }

    public void stop() {
        reset();
    }

    /**
     * Drops the observers of the previous user's session; the stream stays connected.
     */
    public void clearSession() {
        removeObservers();
    }

    public boolean isOffline() {
        return !isReady();
    }

    public boolean isConnected() {
        return isReady();
    }

    /**
     * Seconds between polls when the connection polls.
     */
    public void setPollingInterval(int seconds) {
        setTimeout(seconds);
    }

    public int submitRequest(String name, String suffix, int count, long from, long to, byte mode, MessageHandler handler) {
        return sendRequestWith(name, suffix, count, from, to, mode, handler);
    }

    /**
     * Actions that need the stream are blocked while it is down.
     */
    public boolean isBlocked() {
        return isOffline();
    }
}

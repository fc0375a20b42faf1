package unnamed;

/**
 * Holds the listener told about failed connection attempts.
 */
public final class ConnectionHost {
    public final ConnectionFailedListener failureListener;

    public ConnectionHost(ConnectionFailedListener failureListener) {
        this.failureListener = failureListener;
    }

    public static ConnectionFailedListener getFailureListener(ConnectionHost host) {
        return host.failureListener;
    }
}

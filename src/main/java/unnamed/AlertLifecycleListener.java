package unnamed;

/**
 * State of the stream connection, for the application's status display.
 */
public interface AlertLifecycleListener {
    void onConnecting();

    void onConnected();

    void onDisconnected();
}

/*
 * Calls start on the given stream client with the fixed protocol, pollWaitMs and qupLevel on
 * whatever thread runs this task, then hands the client and whether it connected to the subclass's
 * onConnectResult.
 */
package unnamed;

/**
 * Starts one stream client (log in and begin reading) on an executor thread and reports whether
 * it connected.
 */
public abstract class ConnectTask<ItemType extends AbstractStreamClient> implements Runnable {
    public final ItemType item;
    public final ConnectionCallback callback;
    public final int protocol;
    public final long pollWaitMs;
    public final int qupLevel;

    public ConnectTask(ItemType item, ConnectionCallback callback, int protocol, long pollWaitMs, int qupLevel) {
        this.item = item;
        this.callback = callback;
        this.protocol = protocol;
        this.pollWaitMs = pollWaitMs;
        this.qupLevel = qupLevel;
    }

    public abstract void onConnectResult(ItemType item, boolean connected);

    @Override
    public void run() {
        // Stays false when start throws, so a failed attempt is reported as not connected.
        boolean connected = false;
        try {
            connected = item.start(callback, protocol, pollWaitMs, qupLevel);
        } catch (InterruptedException e) {
            // Sets the interrupt flag again, because catching the exception cleared it.
            Thread.currentThread().interrupt();
        } finally {
            // In finally, so a result is reported even when start throws an unchecked exception.
            onConnectResult(item, connected);
        }
    }
}

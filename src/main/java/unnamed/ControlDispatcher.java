package unnamed;

/**
 * Control requests of one stream client.
 */
public class ControlDispatcher implements ControlSink {
    public final AbstractStreamClient client;

    public ControlDispatcher(AbstractStreamClient client) {
        this.client = client;
    }

    @Override
    public void setEnabled(int requestId) {
        client.removeRequest(requestId, true);
    }

    /**
     * Monitors the newest count entries of the key; returns the request id.
     */
    @Override
    public int findValue(String symbol, int count) {
        int id = client.sendSingle(symbol, count);
        client.flushAsync();
        return id;
    }

    /**
     * The stream has no request for scheduled jobs.
     */
    @Override
    public int countRows(JobRequest task) {
        return -1;
    }
}

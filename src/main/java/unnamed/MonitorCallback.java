package unnamed;

/**
 * Receives the quote updates of a monitored key.
 */
public interface MonitorCallback extends SampleListener {
    void onMessage(SymbolCodeTable message);
}

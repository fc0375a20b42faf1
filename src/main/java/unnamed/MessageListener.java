package unnamed;

/**
 * Receives the quote updates of one request.
 */
public interface MessageListener extends SampleListener {
    void onMessage(SymbolCodeTable message);
}

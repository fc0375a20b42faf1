package unnamed;

/**
 * Exposes the list (workspace) and the quote that a full-quote screen shows.
 */
public interface AlertSource2 {
        public BaseRequest getWorkspace();
        public QuoteItem2 getQuote();
}

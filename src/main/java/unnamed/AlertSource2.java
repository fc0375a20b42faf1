package unnamed;

/**
 * Exposes a snapshot request and a series of quote items.
 */
public interface AlertSource2 {
        public BaseRequest getSnapshot();
        public QuoteItem2 getSeries();
}

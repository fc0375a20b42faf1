package unnamed;

/**
 * Receives the quote of a full-quote host each time it is updated.
 */
public interface QuoteSourceListener {
    void onQuoteUpdated(QuoteItem2 quote);
}

package unnamed;

/**
 * What QuoteConfigParser records of a quote list's "update" element: when the list was last
 * updated, in milliseconds (-1 for never), and how many quotes the configuration holds.
 */
public interface QuoteSettings {

    long getLastUpdate();

    void setLastUpdate(long lastUpdate);

    void setConfiguredQuoteCount(int count);
}

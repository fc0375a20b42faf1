/*
 * Callback for a quote list: refresh it, request one quote, or toggle an item.
 */
package unnamed;

public interface QuoteActionCallback {
    void onRefresh();

    int requestQuote(String currency, String secCode, int orderIndex, MonitorCallback callback);

    void onItemToggled(int index, boolean enabled);

}

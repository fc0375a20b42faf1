package unnamed;

import org.achartengine.model.HistoricalChartSeries_;

/**
 * What a chart needs from the chart data service.
 */
public interface DataClient {

    /**
     * Asks for the history of name|suffix in bars of timescale seconds (0: intraday ticks); the
     * returned series fills as the data arrives.
     */
    HistoricalChartSeries_ createSeries(String name, String suffix, int timescale, AlertListener listener);

    void cancel(int requestId);

    /**
     * True while the request was sent and its answer has not come yet.
     */
    boolean isRequestPending(int requestId);

    boolean isConnected();
}

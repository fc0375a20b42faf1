package unnamed;

/**
 * Receives the data of one chart request (price history and live bars).
 */
public interface AlertListener {

    int getRequestId();

    /**
     * How many bars the listener wants to show.
     */
    int getPointCount();

    /**
     * A live bar changed; null only asks for a redraw.
     */
    void onTickUpdate(Candle item);

    /**
     * History arrived and was merged into the series.
     */
    void onDataUpdate(DataUpdate item);

    void onSeriesEnd(int pointIndex);
}

package unnamed;

/**
 * The rows of one chart answer, by column code (100 time in seconds, 101 low, 102 high, 103 open,
 * 104 close, 105 volume).
 */
public class DataUpdate {
    public final int requestId;
    public final SampleHistory history;

    public DataUpdate(int requestId, SampleHistory history) {
        this.requestId = requestId;
        this.history = history;
    }

    public int getRequestId() {
        return requestId;
    }

    public double[] getValues(int code) {
        double[] values = history.getSeries(code);
        return values == null ? new double[0] : values;
    }

    /**
     * Time of the newest row in seconds, or 0 without rows.
     */
    public long getTimestamp() {
        double[] times = getValues(100);
        return times.length == 0 ? 0L : (long) times[times.length - 1];
    }

    /**
     * The number of decimals the answer's prices carry.
     */
    public int getDecimals() {
        return history.getPrecision();
    }
}

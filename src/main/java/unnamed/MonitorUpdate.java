package unnamed;

/**
 * One chart sample of a monitor (codes 100 to 108 of the monitor response): time, open, high,
 * low, close, volume, other, and the date/time texts.
 */
public class MonitorUpdate extends DecimalQuote {
    public final int requestId;
    public int baseValue;
    public double value = Double.NaN;
    public double value101 = Double.NaN;
    public double value102 = Double.NaN;
    public double value103 = Double.NaN;
    public double value104 = Double.NaN;
    public double value105 = Double.NaN;
    public double value106 = Double.NaN;
    public String text107;
    public String text108;

    public MonitorUpdate(int requestId) {
        super(0);
        this.requestId = requestId;
    }

    public int getRequestId() {
        return requestId;
    }

    /**
     * The update as SampleHistory.addSample reads a sample: the price (104) in open and the bar
     * time (100, else the base value) in close, so that a bar of the same time is extended.
     */
    public MonitorUpdate asSample() {
        open = value104;
        close = Double.isNaN(value) ? baseValue : value;
        return this;
    }
}

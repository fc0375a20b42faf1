/*
 * Stores one symbol's candle history in three parallel stores: the XYSeries_ value columns, the
 * DataSeries mX of times and volumes, and the one-column volumeSerie. Every mutating method writes
 * all three, keeping their indexes aligned. synchronize merges a fetched SampleHistory by
 * replacing, appending or prepending, depending on where the new dates meet the stored ones.
 * addQuote appends or updates a single candle. Public state-changing and reading methods are
 * synchronized on the series, so getX and getDataArray see rows that were written together.
 */
package org.achartengine.model;

import unnamed.ArrayUtils3;
import unnamed.Candle;
import unnamed.DataSeries;
import unnamed.SampleHistory;

public class HistoricalChartSeries_ extends XYSeries_ {
    public static final long serialVersionUID = 1;
    /**
     * Column 0 holds each candle's time in milliseconds, paired with the volume passed to add and
     * setColumns.
     */
    public final DataSeries mX = new DataSeries();

    public boolean isNoDataAvailable;
    public boolean isSynchronized;

    public int reqId;
    public int timeScale;
    public String symbol;
    public String provider;
    public XYSeries_ volumeSerie = new XYSeries_("VOL", 1);

    public HistoricalChartSeries_(Integer id) {
        super("", 0);
        this.volumeSerie.constMin = 0D;
        this.reqId = id;
    }

    /**
     * Removes row i from all three stores so they keep the same length.
     */
    @Override
    public synchronized void removeAt(int i) {
        this.mX.removeAt(i);
        this.volumeSerie.removeAt(i);
        super.removeAt(i);
    }

    /**
     * values becomes one row in the value columns, in the column order that setData uses.
     */
    public synchronized void appendCandle(double[] values, double time, double volume) {
        super.append(values);
        this.mX.add(time, volume);
        this.volumeSerie.append(volume);
    }

    /**
     * Field codes follow synchronize's use of SampleHistory: 100 gives times, 101 lows (column 2),
     * 102 highs (column 1), 103 opens (column 0), 104 closes (column 3) and 105 volumes. Any other
     * code, or missing storage, gives null.
     */
    public synchronized double[] getDataArray(int field) {
        if (this.mXY != null) {
            if (this.mXY.columns != null) {
                double[] data = null;
                switch (field) {
                    case 100:
                        data = mX.columns[0];
                        break;
                    case 101:
                        data = mXY.columns[2];
                        break;
                    case 102:
                        data = mXY.columns[1];
                        break;
                    case 103:
                        data = mXY.columns[0];
                        break;
                    case 104:
                        data = mXY.columns[3];
                        break;
                    case 105:
                        data = volumeSerie.mXY.columns[0];
                        break;
                }
                return data;
            }
            return null;
        }
        return null;
    }

    public String getKey() {
        // Example: symbol ABC with timeScale 60 gives ABC|60.
        return this.symbol == null ? null : this.symbol + "|" + this.timeScale;
    }

    public synchronized int findIndex(double point) {
        // Searches only the first mX.size() times, so those times must be in ascending order.
        return ArrayUtils3.binarySearch(mX.columns[0], 0, mX.size(), point);
    }

    @Override
    public synchronized double getX(int i) {
        // A negative index steps back from the first time by timeScale seconds per step. For
        // example, a first time of 200000, timeScale 60 and i = -2 give 80000.
        if (i < 0) {
            double time = this.mX.columns[0][0];
            return time + this.timeScale * 1000.0 * i;
        }

        // Past the end of the data: extrapolate from the last known time.
        if (i >= this.mXY.size()) {
            double time = this.mX.columns[0][this.mX.size() - 1];
            // Example: a last time of 200000, mX.size() of 5 and timeScale 60 give 200000 + 2 *
            // 60000 = 320000 for i = 7; i equal to the size returns the last time itself.
            return time + (i - this.mX.size()) * (this.timeScale * 1000.0);
        }

        return this.mX.columns[0][i];
    }

    /**
     * Returns false when the new candles lie inside the stored range, or when exactly one candle
     * was appended or prepended. Every other path returns true, including null or empty dates.
     */
    public synchronized boolean synchronize(SampleHistory candles) {
        double[] lows, closes, highs, opens, dates, volumes;

        lows = candles.getSeries(101);
        closes = candles.getSeries(104);
        highs = candles.getSeries(102);
        opens = candles.getSeries(103);
        dates = candles.getSeries(100);
        volumes = candles.getSeries(105);

        if (dates == null) {
            return true;
        }

        if (volumes == null) {
            // Missing volumes become zeros, so each date still has a volume.
            volumes = new double[dates.length];
        }

        // Timestamps arrive in seconds; the series keeps milliseconds.
        int i = 0;
        for (double candleTimestamp : dates) {
            // The conversion writes into the array that getSeries returned.
            dates[i] = candleTimestamp * 1000;
            i++;
        }

        double serieFirstDate, serieLastKnownDate;
        int serieSize = mX.size();
        int candlesSize = dates.length;

        if (candlesSize == 0) {
            return true;
        }

        for (i = 0; i < candlesSize; i++) {
            // Tries only i = 0, 1 and 2, where i counts the candles that overlap the stored
            // series. If none of those matches a case, the loop returns true with the series
            // unchanged.
            if (i < 3) {
                if (i >= candlesSize) {
                    return true;
                }
                // serieFirstDate takes the newest stored time and serieLastKnownDate the oldest;
                // on an empty series both are NaN, and the first branch catches that case.
                serieFirstDate = serieSize != 0 ? this.mX.columns[0][serieSize - 1] : Double.NaN;
                double candlesFirstDate = dates[i];
                serieLastKnownDate = serieSize != 0 ? this.mX.columns[0][0] : Double.NaN;
                double candlesLastKnownDate = dates[candlesSize - 1 - i];

                // Also taken when the new candles start after the newest stored time, e.g. stored
                // data up to 5000 and new data from 6000, so the history is replaced rather than
                // extended.
                if (serieSize == 0 || serieFirstDate < candlesFirstDate) {
                    // Empty series or no overlap: replace the whole data set.
                    if (this.timeScale == 0) {
                        // With timeScale 0, the closes fill all four value columns.
                        setData(dates, volumes, new double[][]{closes, closes, closes, closes});
                    } else {
                        setData(dates, volumes, new double[][]{opens, highs, lows, closes});
                    }
                    this.isSynchronized = true;
                    return true;
                } else if (serieFirstDate == candlesFirstDate) {
                    // New candles continue the series: drop the overlap and append them.
                    for (int j = 0; j <= i && serieSize > i; j++) {
                        this.removeAt(serieSize - 1 - i);
                    }
                    if (this.timeScale == 0) {
                        for (int j = 0; j < dates.length; j++) {
                            this.appendCandle(new double[]{closes[j], closes[j], closes[j], closes[j]}, dates[j], volumes[j]);
                        }
                    } else {
                        for (int j = 0; j < dates.length; j++) {
                            this.appendCandle(new double[]{opens[j], highs[j], lows[j], closes[j]}, dates[j], volumes[j]);
                        }
                    }
                    this.isSynchronized = true;
                    return dates.length != 1;
                } else if (serieLastKnownDate == candlesLastKnownDate) {
                    // New candles end where the series starts: prepend them.
                    int newSize = (serieSize + candlesSize) - 1 - i;
                    double[] mergedLows         = new double[newSize];
                    double[] mergedCloses       = new double[newSize];
                    double[] mergedHighs        = new double[newSize];
                    double[] mergedOpens        = new double[newSize];
                    double[] mergedDates        = new double[newSize];
                    double[] mergedVolumes      = new double[newSize];
                    double[] newLows            = lows;
                    double[] newCloses          = closes;
                    double[] newHighs           = highs;
                    double[] newOpens           = opens;
                    double[] newDates           = dates;
                    double[] newVolumes         = volumes;
                    double[] serieLows          = null;
                    double[] serieCloses        = null;
                    double[] serieHighs         = null;
                    double[] serieOpens         = null;
                    double[] serieDates         = null;
                    double[] serieVolumes       = null;
                    int candlesLen = candlesSize - 1;
                    if (this.timeScale == 0) {
                        // With timeScale 0, every value column holds closes, so the closes column
                        // stands in for all four.
                        serieLows = serieCloses = serieHighs = serieOpens = getDataArray(104);
                    } else {
                        serieLows = getDataArray(101);
                        serieCloses = getDataArray(104);
                        serieHighs = getDataArray(102);
                        serieOpens = getDataArray(103);
                    }
                    serieDates = getDataArray(100);
                    serieVolumes = getDataArray(105);
                    int serieIdx = candlesLen - i;
                    System.arraycopy(newDates, 0, mergedDates, 0, candlesLen);
                    System.arraycopy(serieDates, 0, mergedDates, serieIdx, serieSize);
                    System.arraycopy(newVolumes, 0, mergedVolumes, 0, serieIdx);
                    System.arraycopy(serieVolumes, 0, mergedVolumes, serieIdx, serieSize);
                    System.arraycopy(newCloses, 0, mergedCloses, 0, serieIdx);
                    System.arraycopy(serieCloses, 0, mergedCloses, serieIdx, serieSize);

                    if (this.timeScale == 0) {
                        setData(mergedDates, mergedVolumes, new double[][]{mergedCloses, mergedCloses, mergedCloses, mergedCloses});
                        return dates.length != 1;
                    }

                    System.arraycopy(newLows, 0, mergedLows, 0, serieIdx);
                    System.arraycopy(serieLows, 0, mergedLows, serieIdx, serieSize);
                    System.arraycopy(newHighs, 0, mergedHighs, 0, serieIdx);
                    System.arraycopy(serieHighs, 0, mergedHighs, serieIdx, serieSize);
                    System.arraycopy(newOpens, 0, mergedOpens, 0, serieIdx);
                    System.arraycopy(serieOpens, 0, mergedOpens, serieIdx, serieSize);
                    setData(mergedDates, mergedVolumes, new double[][]{mergedOpens, mergedHighs, mergedLows, mergedCloses});
                    return dates.length != 1;
                } else if (candlesFirstDate >= serieLastKnownDate && candlesLastKnownDate <= serieFirstDate) {
                    // New candles lie inside the known range.
                    this.isSynchronized = true;
                    return false;
                }
            } else {
                return true;
            }
        }
        return true;
    }

    /**
     * Replaces times, volumes and value columns together; values holds four columns in the order
     * open, high, low, close, as synchronize passes them.
     */
    public synchronized void setData(double[] dates, double[] vols, double[][] values) {
        this.mX.setColumns(dates, vols);
        this.mXY.setMinIndex(0);
        this.mXY.setMaxIndex(1);
        this.volumeSerie.setAll(new double[][]{vols});
        super.setAll(values);
    }

    public synchronized boolean isNoDataAvailable() {
        return this.isNoDataAvailable;
    }

    public synchronized boolean isSynchronized() {
        return this.isSynchronized;
    }

    /**
     * Overwrites row i in all three stores, keeping them aligned.
     */
    public synchronized void updateCandle(int i, double[] values, double time, double volume) {
        super.updateAt(i, values);
        this.mX.setValues(i, time, volume);
        this.volumeSerie.updateAt(i, volume);
    }

    public synchronized void setNoDataAvailable(boolean noDataAvailable) {
        this.isNoDataAvailable = noDataAvailable;
    }

    public synchronized void setSynchronized(boolean isSynch) {
        this.isSynchronized = isSynch;
    }

    public synchronized void addQuote(Candle candle) {
        // A final candle adds a new row. A non-final one overwrites the last row at size2() - 1,
        // which requires a non-empty series. Both pass getOpen() * 1000.0 as the row time and
        // getClose() as its volume.
        if (candle.isFinal()) {
            if (this.timeScale == 0) {
                // With timeScale 0, getLow() fills all four value columns.
                appendCandle(new double[]{candle.getLow(), candle.getLow(), candle.getLow(), candle.getLow()}, candle.getOpen() * 1000.0, candle.getClose());
            } else {
                appendCandle(new double[]{candle.getHigh(), candle.getAverage(), candle.getChange(), candle.getLow()}, candle.getOpen() * 1000.0, candle.getClose());
            }
        } else {
            updateCandle(size2() - 1, new double[]{candle.getHigh(), candle.getAverage(), candle.getChange(), candle.getLow()}, candle.getOpen() * 1000.0, candle.getClose());
        }
    }
}

/*
 * Keeps an ordered list of chart series, and each method locks on the dataset while it reads or
 * changes the list. addSeries() ignores null.
 */
package org.achartengine.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class XYMultipleSeriesDataset_ implements Serializable {

    /** The current series. */
    public List<XYSeries_> mSeries = new ArrayList<XYSeries_>();

    public synchronized void addSeries(XYSeries_ series) {
        if (series == null)
            return;
        mSeries.add(series);
    }

    public synchronized XYSeries_ getSeriesAt(int index) {
        // An index at or past the end gives null, but a negative index still reaches get() and
        // throws.
        if (mSeries.size() <= index)
            return null;
        return mSeries.get(index);
    }

    public synchronized int getSeriesCount() {
        return mSeries.size();
    }

    public synchronized void removeSeries(XYSeries_ xySeries) {
        mSeries.remove(xySeries);
    }

    public synchronized void setSeries(int i, XYSeries_ s) {
        mSeries.set(i, s);
    }
}

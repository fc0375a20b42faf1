/*
 * Computes a detrended price oscillator line: each bar's chosen price minus the simple moving
 * average of that price over the Period parameter.
 */
package unnamed;

import android.graphics.Color;

import org.achartengine.model.HistoricalChartSeries_;

/**
 * Detrended price oscillator: the offset of the chosen price from its simple moving average.
 */
public class OffsetStudy extends LineStudy {

	public OffsetStudy(int type) {
		super(type);
		define("DPO", "Detrended price oscillator", new String[]{"Offset"}, new int[]{Color.BLUE},
				new String[]{"Period"}, new double[]{20}, new double[]{999}, new double[]{1});
		enabled = false;
		constValue = 0;
		usePriceSource();
	}

	@Override
	public void compute(HistoricalChartSeries_ series, int count) {
		double[] src = source(series);
		// Starts every bar at NaN, so any bar that sma leaves unfilled gives a NaN offset, because
		// NaN minus a price is NaN.
		double[] average = nans(count);
		sma(src, 0, count, (int) params[0], average);
		for (int i = 0; i < count; i++)
			data[0][i] = src[i] - average[i];
	}
}

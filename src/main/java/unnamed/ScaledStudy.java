/*
 * Builds %K from the high and low of each window through the inherited highest and lowest helpers,
 * then smooths it with sma into %D.
 */
package unnamed;

import android.graphics.Color;

import org.achartengine.model.HistoricalChartSeries_;

/**
 * Stochastic oscillator: the close scaled from 0 to 100 within the high-low range of the period (%K), and its average (%D).
 */
public class ScaledStudy extends LineStudy {

	public ScaledStudy(int type) {
		super(type);
		define("STO", "Stochastic oscillator", new String[]{"%K", "%D"}, new int[]{Color.BLUE, Color.RED},
				new String[]{"Period", "Smoothing"}, new double[]{14, 3}, new double[]{999, 999}, new double[]{1, 1});
		enabled = false;
		constValue = 50;
	}

	@Override
	public void compute(HistoricalChartSeries_ series, int count) {
		int period = (int) params[0];
		double[] close = series.getDataArray(104);
		double[] hi = nans(count);
		double[] lo = nans(count);
		highest(series.getDataArray(102), count, period, hi);
		lowest(series.getDataArray(101), count, period, lo);
		// Starts at period - 1, the first bar with a full window; a flat range gives 50 instead of
		// dividing by zero.
		for (int i = period - 1; i < count; i++)
			data[0][i] = hi[i] == lo[i] ? 50 : (close[i] - lo[i]) / (hi[i] - lo[i]) * 100;
		sma(data[0], period - 1, count, (int) params[1], data[1]);
	}
}

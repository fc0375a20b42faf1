package unnamed;

import android.graphics.Color;

import org.achartengine.model.HistoricalChartSeries_;

/**
 * Smoothed (Wilder) moving average over the chosen price: each value moves 1/period of the way to the new price.
 */
public class SmoothStudy extends LineStudy {

	public SmoothStudy(int type) {
		super(type);
		define("SMMA", "Smoothed moving average", new String[]{"SMMA"}, new int[]{Color.MAGENTA},
				new String[]{"Period"}, new double[]{14}, new double[]{999}, new double[]{1});
		usePriceSource();
	}

	@Override
	public void compute(HistoricalChartSeries_ series, int count) {
		double[] src = source(series);
		int period = (int) params[0];
		sma(src, 0, count, period, data[0]);
		for (int i = period; i < count; i++)
			data[0][i] = (data[0][i - 1] * (period - 1) + src[i]) / period;
	}
}

/*
 * Computes Williams %R per bar from rolling highs and lows over the Period parameter and the
 * close.
 */
package unnamed;

import android.graphics.Color;

import org.achartengine.model.HistoricalChartSeries_;

/**
 * Williams %R: where the close lies in the high-low window of the period, from -100 (low) to 0 (high).
 */
public class WindowStudy extends LineStudy {

	public WindowStudy(int type) {
		super(type);
		define("%R", "Williams %R", new String[]{"%R"}, new int[]{Color.BLUE},
				new String[]{"Period"}, new double[]{14}, new double[]{999}, new double[]{1});
		enabled = false;
		constValue = -50;
	}

	@Override
	public void compute(HistoricalChartSeries_ series, int count) {
		int period = (int) params[0];
		double[] close = series.getDataArray(104);
		double[] hi = nans(count);
		double[] lo = nans(count);
		highest(series.getDataArray(102), count, period, hi);
		lowest(series.getDataArray(101), count, period, lo);
		// Earlier bars lack a full window and are not written; a flat window gives -50. With high
		// 20, low 10, close 15: (20 - 15) / 10 * -100 = -50.
		for (int i = period - 1; i < count; i++)
			data[0][i] = hi[i] == lo[i] ? -50 : (hi[i] - close[i]) / (hi[i] - lo[i]) * -100;
	}
}

package unnamed;

import android.graphics.Color;

import org.achartengine.model.HistoricalChartSeries_;

/**
 * Trailing stop (chandelier exit): the highest high of the period less a multiple of the average true range.
 */
public class TrailStudy extends LineStudy {

	public TrailStudy(int type) {
		super(type);
		define("TRAIL", "Trailing stop", new String[]{"Stop"}, new int[]{Color.RED},
				new String[]{"Period", "ATR multiple"}, new double[]{22, 3}, new double[]{999, 10}, new double[]{1, 0.1});
		paramTypes[1] = ParamTypes.DOUBLE;
	}

	@Override
	public void compute(HistoricalChartSeries_ series, int count) {
		int period = (int) params[0];
		double[] hi = nans(count);
		double[] range = nans(count);
		highest(series.getDataArray(102), count, period, hi);
		atr(series, count, period, range);
		for (int i = period - 1; i < count; i++)
			data[0][i] = hi[i] - params[1] * range[i];
	}
}

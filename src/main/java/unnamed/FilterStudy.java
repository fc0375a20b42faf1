package unnamed;

import android.graphics.Color;

import org.achartengine.model.HistoricalChartSeries_;

/**
 * Triangular moving average: the chosen price filtered by two simple moving averages of half the period.
 */
public class FilterStudy extends LineStudy {

	public FilterStudy(int type) {
		super(type);
		define("TMA", "Triangular moving average", new String[]{"TMA"}, new int[]{Color.rgb(0, 128, 0)},
				new String[]{"Period"}, new double[]{20}, new double[]{999}, new double[]{2});
		usePriceSource();
	}

	@Override
	public void compute(HistoricalChartSeries_ series, int count) {
		int half = ((int) params[0] + 1) / 2;
		double[] first = nans(count);
		sma(source(series), 0, count, half, first);
		sma(first, half - 1, count, half, data[0]);
	}
}

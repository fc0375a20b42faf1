package unnamed;

import android.graphics.Color;

import org.achartengine.model.HistoricalChartSeries_;

/**
 * Price oscillator: the spread between a fast and a slow exponential moving average of the chosen price.
 */
public class SpreadStudy extends LineStudy {

	public SpreadStudy(int type) {
		super(type);
		define("PO", "Price oscillator", new String[]{"Spread"}, new int[]{Color.BLUE},
				new String[]{"Fast period", "Slow period"}, new double[]{12, 26}, new double[]{999, 999}, new double[]{1, 1});
		enabled = false;
		constValue = 0;
		usePriceSource();
	}

	@Override
	public void compute(HistoricalChartSeries_ series, int count) {
		double[] src = source(series);
		double[] fast = nans(count);
		double[] slow = nans(count);
		ema(src, 0, count, (int) params[0], fast);
		ema(src, 0, count, (int) params[1], slow);
		for (int i = 0; i < count; i++)
			data[0][i] = fast[i] - slow[i];
	}
}

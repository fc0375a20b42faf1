/*
 * Registers one cyan output line and one Period parameter defaulting to 20, then reads whichever
 * price usePriceSource selects.
 */
package unnamed;

import android.graphics.Color;

import org.achartengine.model.HistoricalChartSeries_;

/**
 * Weighted moving average of the chosen price: recent points weigh more.
 */
public class AverageStudy extends LineStudy {

	public AverageStudy(int type) {
		super(type);
		define("WMA", "Weighted moving average", new String[]{"WMA"}, new int[]{Color.CYAN},
				new String[]{"Period"}, new double[]{20}, new double[]{999}, new double[]{1});
		usePriceSource();
	}

	@Override
	public void compute(HistoricalChartSeries_ series, int count) {
		// The period is cast to int, and wma fills data[0] for the first count points.
		wma(source(series), 0, count, (int) params[0], data[0]);
	}
}

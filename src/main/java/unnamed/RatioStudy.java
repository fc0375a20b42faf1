/*
 * Plots each bar's chosen price as a percentage of its simple moving average over the Period
 * parameter, written into the study's one line.
 */
package unnamed;

import android.graphics.Color;

import org.achartengine.model.HistoricalChartSeries_;

/**
 * Price ratio: the chosen price as a percentage of its simple moving average.
 */
public class RatioStudy extends LineStudy {

	public RatioStudy(int type) {
		super(type);
		define("RATIO", "Price to average ratio", new String[]{"Ratio"}, new int[]{Color.BLUE},
				new String[]{"Period"}, new double[]{20}, new double[]{999}, new double[]{1});
		enabled = false;
		constValue = 100;
		usePriceSource();
	}

	@Override
	public void compute(HistoricalChartSeries_ series, int count) {
		double[] src = source(series);
		double[] average = nans(count);
		sma(src, 0, count, (int) params[0], average);
		// Bars whose average is zero are skipped; otherwise a price of 105 against an average of
		// 100 gives 105.
		for (int i = 0; i < count; i++)
			if (average[i] != 0)
				data[0][i] = src[i] / average[i] * 100;
	}
}

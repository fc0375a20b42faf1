/*
 * Momentum study with one line: for each bar from index period up to count, the chosen price minus
 * the price period bars earlier.
 */
package unnamed;

import android.graphics.Color;

import org.achartengine.model.HistoricalChartSeries_;

/**
 * Momentum: the change of the chosen price over the period.
 */
public class DeltaStudy extends LineStudy {

	public DeltaStudy(int type) {
		super(type);
		define("MOM", "Momentum", new String[]{"Momentum"}, new int[]{Color.BLUE},
				new String[]{"Period"}, new double[]{10}, new double[]{999}, new double[]{1});
		enabled = false;
		constValue = 0;
		usePriceSource();
	}

	@Override
	public void compute(HistoricalChartSeries_ series, int count) {
		double[] src = source(series);
		int period = (int) params[0];
		// With period 10, bar 10 gets src[10] - src[0]; bars below the period are not written
		// here.
		for (int i = period; i < count; i++)
			data[0][i] = src[i] - src[i - period];
	}
}

/*
 * Draws the simple moving average of the chosen price as one line, with a period of 20 unless the
 * user sets another.
 */
package unnamed;

import android.graphics.Color;

import org.achartengine.model.HistoricalChartSeries_;

/**
 * Simple moving average over the chosen price.
 */
public class SimpleOverlayStudy extends LineStudy {

	public SimpleOverlayStudy(int type) {
		super(type);
		define("SMA", "Simple moving average", new String[]{"SMA"}, new int[]{Color.BLUE},
				new String[]{"Period"}, new double[]{20}, new double[]{999}, new double[]{1});
		usePriceSource();
	}

	@Override
	public void compute(HistoricalChartSeries_ series, int count) {
		// The period parameter is a double truncated to an int, so 20.0 gives a period of 20.
		sma(source(series), 0, count, (int) params[0], data[0]);
	}
}

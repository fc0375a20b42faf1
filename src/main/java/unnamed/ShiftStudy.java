package unnamed;

import android.graphics.Color;

import org.achartengine.model.HistoricalChartSeries_;

/**
 * Displaced moving average: the simple moving average of the chosen price moved forward by a number of points.
 */
public class ShiftStudy extends LineStudy {

	public ShiftStudy(int type) {
		super(type);
		define("DMA", "Displaced moving average", new String[]{"DMA"}, new int[]{Color.rgb(255, 128, 0)},
				new String[]{"Period", "Shift"}, new double[]{20, 5}, new double[]{999, 999}, new double[]{1, 0});
		usePriceSource();
	}

	@Override
	public void compute(HistoricalChartSeries_ series, int count) {
		int shift = (int) params[1];
		double[] average = nans(count);
		sma(source(series), 0, count, (int) params[0], average);
		for (int i = shift; i < count; i++)
			data[0][i] = average[i - shift];
	}
}

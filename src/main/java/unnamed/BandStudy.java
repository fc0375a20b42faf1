package unnamed;

import android.graphics.Color;

import org.achartengine.model.HistoricalChartSeries_;

/**
 * Bollinger bands: moving average of the chosen price and the bands a number of standard deviations above and below it.
 */
public class BandStudy extends LineStudy {

	public BandStudy(int type) {
		super(type);
		define("BB", "Bollinger bands", new String[]{"Middle", "Upper", "Lower"},
				new int[]{Color.BLUE, Color.RED, Color.RED}, new String[]{"Period", "Deviations"},
				new double[]{20, 2}, new double[]{999, 10}, new double[]{2, 0.1});
		paramTypes[1] = ParamTypes.DOUBLE;
		usePriceSource();
	}

	@Override
	public void compute(HistoricalChartSeries_ series, int count) {
		double[] src = source(series);
		int period = (int) params[0];
		sma(src, 0, count, period, data[0]);
		for (int i = period - 1; i < count; i++) {
			double sum = 0;
			for (int j = i - period + 1; j <= i; j++)
				sum += (src[j] - data[0][i]) * (src[j] - data[0][i]);
			double width = params[1] * Math.sqrt(sum / period);
			data[1][i] = data[0][i] + width;
			data[2][i] = data[0][i] - width;
		}
	}
}

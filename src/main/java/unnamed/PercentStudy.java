package unnamed;

import android.graphics.Color;

import org.achartengine.model.HistoricalChartSeries_;

/**
 * Percentage envelope: the simple moving average of the chosen price and the lines a percentage above and below it.
 */
public class PercentStudy extends LineStudy {

	public PercentStudy(int type) {
		super(type);
		define("ENV%", "Percentage envelope", new String[]{"Average", "Upper", "Lower"},
				new int[]{Color.BLUE, Color.GRAY, Color.GRAY}, new String[]{"Period", "Percent"},
				new double[]{20, 5}, new double[]{999, 50}, new double[]{1, 1});
		paramTypes[1] = ParamTypes.DOUBLE;
		usePriceSource();
	}

	@Override
	public void compute(HistoricalChartSeries_ series, int count) {
		sma(source(series), 0, count, (int) params[0], data[0]);
		for (int i = 0; i < count; i++) {
			data[1][i] = data[0][i] * (1 + params[1] / 100);
			data[2][i] = data[0][i] * (1 - params[1] / 100);
		}
	}
}

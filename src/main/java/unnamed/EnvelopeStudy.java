package unnamed;

import android.graphics.Color;

import org.achartengine.model.HistoricalChartSeries_;

/**
 * Keltner channel: the exponential moving average of the close and the lines a multiple of the average true range above and below it.
 */
public class EnvelopeStudy extends LineStudy {

	public EnvelopeStudy(int type) {
		super(type);
		define("KC", "Keltner channel", new String[]{"Middle", "Upper", "Lower"},
				new int[]{Color.BLUE, Color.rgb(128, 0, 128), Color.rgb(128, 0, 128)}, new String[]{"Period", "ATR multiple"},
				new double[]{20, 2}, new double[]{999, 10}, new double[]{1, 0.1});
		paramTypes[1] = ParamTypes.DOUBLE;
	}

	@Override
	public void compute(HistoricalChartSeries_ series, int count) {
		int period = (int) params[0];
		double[] range = nans(count);
		ema(series.getDataArray(104), 0, count, period, data[0]);
		atr(series, count, period, range);
		for (int i = 0; i < count; i++) {
			data[1][i] = data[0][i] + params[1] * range[i];
			data[2][i] = data[0][i] - params[1] * range[i];
		}
	}
}

/*
 * Computes on-balance volume into the study's single output line from the series' close and volume
 * arrays.
 */
package unnamed;

import android.graphics.Color;

import org.achartengine.model.HistoricalChartSeries_;

/**
 * On-balance volume: the volume added on up closes and subtracted on down closes.
 */
public class VolumeStudy extends LineStudy {

	public VolumeStudy(int type) {
		super(type);
		define("OBV", "On-balance volume", new String[]{"OBV"}, new int[]{Color.BLUE},
				new String[]{}, new double[]{}, new double[]{}, new double[]{});
		enabled = false;
	}

	@Override
	public void compute(HistoricalChartSeries_ series, int count) {
		double[] close = series.getDataArray(104);
		double[] volume = series.getDataArray(105);
		double obv = 0;
		// The first bar and unchanged closes add nothing: closes 10, 11, 11, 9 with volumes 100,
		// 200, 300, 400 give 0, 200, 200, -200.
		for (int i = 0; i < count; i++) {
			if (i > 0 && close[i] > close[i - 1])
				obv += volume[i];
			else if (i > 0 && close[i] < close[i - 1])
				obv -= volume[i];
			data[0][i] = obv;
		}
	}
}

package unnamed;

import android.graphics.Color;

import org.achartengine.model.HistoricalChartSeries_;

/**
 * Accumulation/distribution line: the running sum of the volume weighted by where the close lies in the high-low range.
 */
public class CumulativeStudy extends LineStudy {

	public CumulativeStudy(int type) {
		super(type);
		define("A/D", "Accumulation/distribution", new String[]{"A/D"}, new int[]{Color.BLUE},
				new String[]{}, new double[]{}, new double[]{}, new double[]{});
		enabled = false;
	}

	@Override
	public void compute(HistoricalChartSeries_ series, int count) {
		double[] high = series.getDataArray(102);
		double[] low = series.getDataArray(101);
		double[] close = series.getDataArray(104);
		double[] volume = series.getDataArray(105);
		double ad = 0;
		for (int i = 0; i < count; i++) {
			double range = high[i] - low[i];
			if (range > 0)
				ad += ((close[i] - low[i]) - (high[i] - close[i])) / range * volume[i];
			data[0][i] = ad;
		}
	}
}

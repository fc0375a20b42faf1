/*
 * Sets up the price channel with one period parameter and two red lines. On each compute it fills
 * both lines from two chart data series using ArrayMath.computeChannel.
 */
package unnamed;

import android.graphics.Color;

import org.achartengine.model.HistoricalChartSeries_;

/**
 * Price channel: the highest high and the lowest low of the period.
 */
public class ChannelStudy extends LineStudy {

	public ChannelStudy(int type) {
		super(type);
		define("PC", "Price channel", new String[]{"Upper", "Lower"}, new int[]{Color.RED, Color.RED},
				new String[]{"Period"}, new double[]{20}, new double[]{999}, new double[]{1});
	}

	@Override
	public void compute(HistoricalChartSeries_ series, int count) {
		// The period parameter is cut to an int. The two result arrays are stored crosswise:
		// channel[0] goes to data[1] and channel[1] goes to data[0].
		double[][] channel = ArrayMath.computeChannel(series.getDataArray(102), series.getDataArray(101), 0, 0, count,
				(int) params[0], data[1], data[0]);
		data[1] = channel[0];
		data[0] = channel[1];
	}
}

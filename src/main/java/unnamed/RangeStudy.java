package unnamed;

import android.graphics.Color;

import org.achartengine.model.HistoricalChartSeries_;

/**
 * Average true range: the Wilder average of the true range, the high-low range including a gap from the previous close.
 */
public class RangeStudy extends LineStudy {

	public RangeStudy(int type) {
		super(type);
		define("ATR", "Average true range", new String[]{"ATR"}, new int[]{Color.BLUE},
				new String[]{"Period"}, new double[]{14}, new double[]{999}, new double[]{1});
		enabled = false;
	}

	@Override
	public void compute(HistoricalChartSeries_ series, int count) {
		atr(series, count, (int) params[0], data[0]);
	}
}

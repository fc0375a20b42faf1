/*
 * A double exponential moving average study: each point is twice the EMA of the source minus the
 * EMA of that EMA. initDefaults sets a period of 10, one line and its labels. createSeries builds
 * the renderer and series5. attachSeries recomputes from the last previously shown point and then
 * rebuilds, updates or appends to series5.
 */
package unnamed;

import com.sungard.R;

import android.graphics.Paint;

import com.veldefen.ui.BaseApplication;

import org.achartengine.model.HistoricalChartSeries_;
import org.achartengine.model.XYMultipleSeriesDataset_;
import org.achartengine.model.XYSeries_;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;
import org.achartengine.study.AbstractStudy;

public class DemaStudy extends AbstractStudy {

	public double[][] emaHistory;
	public XYSeries_ series5;

	public DemaStudy(int chartType) {
		type = chartType;
		initDefaults();
	}

	/**
	 * DEMA is 2 × EMA1 − EMA2, where EMA2 is the EMA of EMA1. For example, EMA1 10.0 and EMA2 9.0
	 * give 11.0. The dema, ema1 and ema2 arrays are passed back in as buffers, and all three are
	 * returned so the caller keeps them for the next update.
	 */
	public static double[][] computeDema(double[] ema1, double[] ema2, int offset, int start,
			int end, double multiplier, double[] values, int emaPeriod, double[] dema) {

		dema = ArrayMath.ensureCapacity(values, dema, 0);

		ema1 = MovingAverageStudy.computeMovingAverage(values, offset, start, end, multiplier,
				emaPeriod, ema1);
		ema2 = MovingAverageStudy.computeMovingAverage(ema1, offset + emaPeriod, start, end,
				multiplier, emaPeriod, ema2);

		for (int i = start; i < end; ++i) {
			dema[i] = ema1[i] * 2.0 - ema2[i];
		}

		return new double[][] { dema, ema1, ema2 };
	}

	public void initDefaults() {
		prefix = "DEMA";
		notes = BaseApplication.resources.getString(R.string.study_dema_description);

		// default source 104, selectable sources 101 to 104
		sourceField = new AbstractStudy.SourceField(BaseApplication.resources.getString(R.string.study_source),
				104, new short[] { 101, 102, 103, 104 }, BaseApplication.resources
						.getStringArray(R.array.study_sources));
		names = BaseApplication.resources.getStringArray(R.array.study_dema_lines);
		this.colors = new int[] { 0xFF0000FF };
		labels = BaseApplication.resources.getStringArray(R.array.study_dema_labels);

		// Period 10 gives the label DEMA10.
		params = new double[] { 10 };
		values = new double[] { 999 };
		this.steps = new double[] { 5 };
		data = new double[1][];
		// Slots hold the DEMA, EMA1 and EMA2 arrays returned by computeDema, in that order.
		emaHistory = new double[3][];
		this.label = prefix + (int) params[0];
	}

	@Override
	public synchronized void reset() {
		super.reset();
	}

	@Override
	public void attachSeries(HistoricalChartSeries_ sl) {
		double[] values = sl.getDataArray(sourceField.selectedCode);
		int updatePoints = sl.mXY.size();
		int preUpdatePoints = series5.size2();

		// With data null, no earlier results exist, so the whole series is rebuilt.
		if (data == null) {
			data = new double[1][];
			emaHistory = new double[3][];
			preUpdatePoints = 0;
		}

		int appendCount = updatePoints - preUpdatePoints;
		// Fewer points than before means the source no longer extends the old series, so it is
		// treated as a full rebuild.
		if (appendCount < 0)
			preUpdatePoints = 0;

		int emaPeriod = (int) params[0];
		// Starts one point back because the last shown bar may have changed. For example, 50 shown
		// and 52 now gives start 49 and appendCount 2.
		int startIndex = Math.max(0, preUpdatePoints - 1);

		// EMA smoothing factor: period 10 gives 2/11 ≈ 0.1818.
		double multiplier = 2.0f / (emaPeriod + 1);
		emaHistory = computeDema(emaHistory[1], emaHistory[2], 0, startIndex, updatePoints,
				multiplier, values, emaPeriod, data[0]);
		data[0] = emaHistory[0];

		int lastIndexOf = updatePoints - 1;

		// A rebuild sets the full array, an unchanged count updates only the last point, and
		// otherwise only new points are appended. For example, appendCount 2 with 52 points
		// appends indexes 50 and 51.
		if (preUpdatePoints == 0)
			series5.setAt(updatePoints, new double[][] { data[0] });
		else if (appendCount == 0)
			series5.updateAt(lastIndexOf, data[0][lastIndexOf]);
		else {
			for (; appendCount > 0; appendCount--) {
				series5.append(data[0][updatePoints - appendCount]);
			}
		}
	}

	@Override
	public AbstractChartPainter[] createSeries(int chartId) {
		XYMultipleSeriesDataset_ dataset = new XYMultipleSeriesDataset_();
		XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();

		renderer.setYLabelsAlign(Paint.Align.LEFT, chartId);
		renderer.setYAxisAlign(Paint.Align.RIGHT, chartId);

		SimpleSeriesRenderer r = new XYSeriesRenderer();
		r.setColor(colors[0]);

		r.setColumns(new int[] { 0 });
		// Follows the period, so applyColors() has to reset it whenever params[0] changes.
		r.startIndex = (int) params[0];
		renderer.addSeriesRenderer(r);

		XYSeries_ dataSeries = new XYSeries_(labels[0], chartId);
		dataset.addSeries(dataSeries);
		// attachSeries() reads series5, so createSeries() must run before the first update.
		series5 = dataSeries;
		series = new AbstractChartPainter[] { new ChartView2(dataset, renderer) };
		setIndexOnSeries(getPosition());
		return series;
	}

	@Override
	public void applyColors() {
		label = "";
		SimpleSeriesRenderer r = series[0].getRenderer().getSeriesRendererAt(0);

		r.setColor(colors[0]);
		r.startIndex = (int) params[0];
	}
}

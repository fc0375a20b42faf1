/*
 * Computes a relative strength index over a chosen price array and feeds it into a chart series.
 * createSeries must run before attachSeries, because it stores the series in series4, which
 * attachSeries reads and writes. attachSeries passes the previous lastIndex to computeRsi as the
 * start. Past the period, later calls therefore recompute only from the last known bar, using the
 * smoothed averages kept in avgGain and avgLoss. reset clears those averages, and initialize sets
 * the default period of 14 and the labels.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.Paint;

import com.veldefen.ui.BaseApplication;

import org.achartengine.model.HistoricalChartSeries_;
import org.achartengine.model.XYMultipleSeriesDataset_;
import org.achartengine.model.XYSeries_;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;
import org.achartengine.study.AbstractStudy;

public class RsiStudy extends AbstractStudy {

	/**
	 * Smoothed gain and loss (next field) as of bar lastIndex - 1. A later call whose start is at
	 * or past the period resumes from them.
	 */
	public double avgGain;
	public double avgLoss;
	public org.achartengine.model.XYSeries_ series4;

	public RsiStudy(int type) {
		this.enabled = false;
		this.type = type;
		initialize();
	}

	/**
	 * Uses Wilder smoothing: avg = ((period - 1) * avg + change) / period. If start is below the
	 * period, it seeds both averages as the mean of up and down moves over bars 1 to period and
	 * marks out[0..period] as NaN. It then resumes at bar period + 1, whatever start was;
	 * otherwise it resumes at start.
	 */
	public double[][] computeRsi(double input[], int start, int end, int period, double[] previousArr) {

		double[] out = ArrayMath.ensureCapacity(input, previousArr, 0);

		double gain = 0;
		double loss = 0;
		double runningGain;
		double runningLoss;

		int i = start;
		if (i < period) {

			i = 1;
			double sumGain = 0;
			double sumLoss = 0;
			while (i <= period && i < end - 1) {
				// An unchanged bar passes both tests and ends with gain and loss both zero.
				if (input[i] >= input[i - 1]) {
					gain = input[i] - input[i - 1];
					sumGain += gain;
					loss = 0;
				}
				if (input[i] <= input[i - 1]) {
					loss = input[i - 1] - input[i];
					sumLoss += loss;
					gain = 0;
				}
				i++;
			}
			runningGain = sumGain / period;
			runningLoss = sumLoss / period;

			// Leaves i at period + 1, so the first value is written there; with period 14 the
			// first RSI is at bar 15.
			for (i = 0; i <= period; i++) {
				out[i] = Double.NaN;
			}
		} else {
			// continue from the averages saved at the last complete bar
			runningGain = avgGain;
			runningLoss = avgLoss;
		}

		while (i < end) {
			if (input[i] >= input[i - 1]) {
				gain = input[i] - input[i - 1];
				loss = 0;
			}
			if (input[i] <= input[i - 1]) {
				loss = input[i - 1] - input[i];
				gain = 0;
			}

			// Example with period 14: a previous gain average of 1.0 and a gain of 2 give (13 *
			// 1.0 + 2) / 14 ≈ 1.071.
			runningGain = (((period - 1) * runningGain) + gain) / period;
			runningLoss = (((period - 1) * runningLoss) + loss) / period;
			// RS is gain over loss; averages of 2 and 1 give 100 - 100 / 3 ≈ 66.67. With no
			// average loss the value is pinned at 100, which also avoids dividing by zero.
			if (runningLoss != 0) {
				out[i] = 100 - (100 / (1 + (runningGain / runningLoss)));
			} else {
				out[i] = 100;
			}
			// Saving at the bar before the last lets a later call restart at the still-changing
			// last bar without folding its change in twice.
			if (i == lastIndex - 1) {
				avgGain = runningGain;
				avgLoss = runningLoss;
			}
			i++;
		}
		return new double[][] { out };
	}

	public void initialize() {
		constValue = 50;
		prefix = "RSI";
		notes = BaseApplication.resources.getString(ResourceIds.rsiStudyName);
		sourceField = new AbstractStudy.SourceField(BaseApplication.resources.getString(ResourceIds.sourceLabel), 104, new short[] { 101, 102, 103, 104 }, BaseApplication.resources.getStringArray(ArrayIds.priceSources));
		names = BaseApplication.resources.getStringArray(ArrayIds.rsiParameterNames);
		colors = new int[] { Color.MAGENTA };
		labels = BaseApplication.resources.getStringArray(ArrayIds.rsiSeriesNames);
		// The sole parameter is the period, also used as the renderer's start index and in the
		// label, e.g. RSI14.
		params = new double[] { 14 };
		values = new double[] { 999 };
		steps = new double[] { 1 };

		data = new double[1][];

		label = prefix + (int) params[0];
	}

	@Override
	public synchronized void reset() {
		// Without clearing, a later run resuming past the period would smooth on from stale
		// averages.
		avgGain = 0;
		avgLoss = 0;
		super.reset();
	}

	@Override
	public synchronized void attachSeries(HistoricalChartSeries_ hcs) {
		final double series[] = hcs.getDataArray(sourceField.selectedCode);

		final int csize = hcs.mXY.size();
		int ssize = series4.size2();
		// A study that has not computed yet holds lastIndex -1; computeRsi starts at bar 0 then.
		final int lastGeneration = Math.max(0, lastIndex);

		// Set before computeRsi, which compares i with lastIndex - 1 to decide where to save the
		// averages.
		lastIndex = csize - 1;

		// Missing data forces a full rebuild of the series.
		if (data == null) {
			data = new double[1][];
			ssize = 0;
		}
		data = computeRsi(series, lastGeneration, csize, (int) params[0], data[0]);
		// An empty series gets the full array. The same size means only the last bar changed, so
		// only it is updated; otherwise only the newest value is appended.
		if (ssize == 0) {
			series4.setAt(csize, new double[][] { data[0] });
		} else if (csize == ssize) {
			series4.updateAt(lastIndex, data[0][lastIndex]);
		} else {
			series4.append(data[0][lastIndex]);
		}
	}

	@Override
	public AbstractChartPainter[] createSeries(int index) {

		XYMultipleSeriesDataset_ dataset = new XYMultipleSeriesDataset_();

		XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();

		renderer.setDefaultYLabels(3);
		renderer.setYLabelsAlign(Paint.Align.LEFT, index);
		renderer.setYAxisAlign(Paint.Align.RIGHT, index);

		SimpleSeriesRenderer i = new XYSeriesRenderer();
		i.setColor(colors[0]);

		i.setColumns(new int[] { 0 });
		i.mYPointsLabeled = 0;
		i.constValue = constValue;
		// Start index follows the period; applyColors sets it again from params.
		i.startIndex = (int) params[0];

		renderer.addSeriesRenderer(i);

		XYSeries_ series = new XYSeries_(this.labels[0], index);
		dataset.addSeries(series);

		// Kept so attachSeries can push values into this series.
		series4 = series;

		this.series = new AbstractChartPainter[] { new ChartView2(dataset, renderer) };

		setIndexOnSeries(getPosition());

		return this.series;

	}

	@Override
	public void applyColors() {
		label = "";
		SimpleSeriesRenderer r = series[0].getRenderer().getSeriesRendererAt(0);
		r.setColor(colors[0]);
		r.startIndex = (int) params[0];
	}

}

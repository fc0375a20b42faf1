/*
 * Computes a two-line study and keeps two chart series in step with a price series as bars arrive.
 * createSeries builds one chart view per line and stores the series that attachSeries writes into.
 * attachSeries compares the stored length with the source length, recomputes from the last stored
 * point, and then rebuilds, updates the last point or appends. Results from each run are kept in
 * previousResults and passed back to computeMacd as output buffers on the next run.
 */
package unnamed;

import com.sungard.R;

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

/**
 * Despite the class name, computeMacd produces a stochastic-momentum style value, as the code
 * "SMI" reflects. The first array is the main line and the second is its smoothed signal. attachSeries()
 * needs createSeries() to have run first, because it reads macdSeries, which only createSeries() assigns.
 */
public class MacdStudy extends AbstractStudy {
	public XYSeries_ macdSeries;
	public XYSeries_ signalSeries;
	public double[][] previousResults;
	public MacdStudy(int stId){
		enabled = false;
		type = stId;
		initDefaults();
	}
	public void initDefaults(){
		constValue = 0;
		prefix = "SMI";
		notes = BaseApplication.resources.getString(R.string.studyNote5);
		names = BaseApplication.resources.getStringArray(R.array.studyName3);
		colors = new int[]{Color.BLUE, Color.RED};	//macd, signal
		labels = BaseApplication.resources.getStringArray(R.array.studyLabel6);
		// With these defaults label becomes "SMI13;25;2;9"; the smoothing factors in attachSeries
		// are 2/26, 2/3 and 2/10.
		params = new double[]{13, 25, 2, 9};
		values = new double[]{999, 999, 999, 999};
		steps = new double[]{1, 1, 1, 1};
		data = new double[2][];
		// Ten slots match the ten arrays computeMacd returns; each slot is null until the first
		// run.
		previousResults = new double[10][];
		label = prefix + (int)params[0]+";"+(int)params[1]+";"+(int)params[2]+";"+(int)params[3];
	}
	@Override
	public synchronized void reset() {
		super.reset();
	}
	@Override
	public synchronized void attachSeries(HistoricalChartSeries_ serie) {
		double[] ar_close = serie.getDataArray(104);
		double[] ar_high = serie.getDataArray(102);
		double[] ar_low = serie.getDataArray(103);
		int srcaAddedPosition = 0;
		int arraySize = serie.mXY.size();
		// The number of points already stored decides how much must be recomputed and written.
		int copyPosition = macdSeries.size2();
		if (data == null){
			data = new double[2][];
			previousResults = new double[10][];
			copyPosition = 0;
		}
		int added = arraySize - copyPosition;
		// A shorter source than the stored series means the history was replaced, so copyPosition
		// 0 forces a full rebuild through setAt.
		if (added < 0){
			copyPosition = 0;
		}
		// Starting one point back recomputes the last stored bar, which may have changed since it
		// was stored; for example 100 stored and 105 available gives begin 99, added 5.
		int begin = Math.max(0, copyPosition-1);
		int period1 = (int)this.params[0];
		int m_period = (int)this.params[1];
		double smooth = 2.0 / (this.params[1] + 1.0);
		int signal = (int)this.params[2];
		double signalSm = 2.0 / (this.params[2] + 1.0);
		int smoothSignal = (int)this.params[3];
		double smlsm = 2.0 / (this.params[3] + 1.0);
		double[][] ret = computeMacd(ar_close, ar_high, ar_low, srcaAddedPosition, begin, arraySize, period1, smooth, m_period, signalSm, signal, smlsm, smoothSignal
		, previousResults[0], previousResults[1],
			previousResults[2], previousResults[3], previousResults[4], previousResults[5], previousResults[6], previousResults[7], previousResults[8], previousResults[9]	
		);
		// Keeping the result arrays lets the next call pass them back as buffers, slot for slot
		// with computeMacd's out parameters.
		previousResults = ret;
		data[0] = ret[0];
		data[1] = ret[1];
		
		int last = arraySize - 1;
		if (copyPosition == 0){
			macdSeries.setAt(arraySize, new double[][]{data[0]});
			signalSeries.setAt(arraySize, new double[][]{data[1]});
		} else {
			// No new bars: only the last point is refreshed in both series.
			if (added == 0){
				macdSeries.updateAt(last, data[0][last]);
				signalSeries.updateAt(last, data[1][last]);
			} else {
				// Appends the trailing added points in order; with arraySize 105 and added 5 these
				// are indices 100 to 104.
				for(int i = added; i > 0; i--){
					macdSeries.append(new double[]{data[0][(arraySize-i)]});
					signalSeries.append(data[1][(arraySize-i)]);
				}
			}
		}				
	}
	@Override
	public AbstractChartPainter[] createSeries(int initialCapacity) {
		XYMultipleSeriesDataset_ dataset = new XYMultipleSeriesDataset_();
		XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
		renderer.setYLabelsAlign(Paint.Align.LEFT, initialCapacity);
		renderer.setYAxisAlign(Paint.Align.RIGHT, initialCapacity);
		renderer.setDefaultYLabels(3);
		SimpleSeriesRenderer r = new XYSeriesRenderer();
		r.mYPointsLabeled = 0;
		
		r.setColor(colors[0]);

		r.setColumns(new int[]{0});
		// The first line's drawing starts at params[1], 25 with the defaults.
		r.startIndex = (int)params[1];
		r.constValue = constValue;
		renderer.addSeriesRenderer(r);
		XYSeries_ macdSeries = new XYSeries_(this.labels[0], initialCapacity);
		dataset.addSeries(macdSeries);
		ChartView2 macdView = new ChartView2(dataset, renderer);
		
		dataset = new XYMultipleSeriesDataset_();
		renderer = new XYMultipleSeriesRenderer();
		renderer.setYLabelsAlign(Paint.Align.LEFT, initialCapacity);
		renderer.setYAxisAlign(Paint.Align.RIGHT, initialCapacity);
		renderer.setDefaultYLabels(3);
		r = new XYSeriesRenderer();
		r.setColor(colors[1]);
		r.setColumns(new int[]{0});
		r.startIndex = (int)params[2];
		
		renderer.addSeriesRenderer(r);
		XYSeries_ signalSeries = new XYSeries_(this.labels[1], initialCapacity);
		
		dataset.addSeries(signalSeries);
		ChartView2 signalView = new ChartView2(dataset, renderer);
		series = new AbstractChartPainter[]{macdView, signalView};
		// attachSeries needs these fields, so createSeries must run before it.
		this.macdSeries = macdSeries;
		this.signalSeries = signalSeries;
		this.setIndexOnSeries(getPosition());
		return series;
	}
	@Override
	public void applyColors(){
		// Clears the label and copies the current colors and params into both renderers.
		label = "";
		SimpleSeriesRenderer seriesRenderer = series[0].getRenderer().getSeriesRendererAt(0);
		seriesRenderer.setColor(colors[0]);
		seriesRenderer.startIndex = (int)params[1];
		seriesRenderer = series[1].getRenderer().getSeriesRendererAt(0);
		seriesRenderer.setColor(colors[1]);
		seriesRenderer.startIndex = (int)params[2];
	}
	public static double[][] computeMacd(double[] close, double[] high, double[] low, int sourceStartedAt, int begin, int end, 
											int period1, double k1, int period2, double k2, int period3, double k3, int smoothSignal
		, final double[] out1, final double[] out2, final double[] out3, final double[] out4, final double[] out5, final double[] out6, final double[] out7, final double[] out8, final double[] out9, final double[] out10						
											){
		final double[] ret = ArrayMath.ensureCapacity(close, out1, 0);
		final double[] width = ArrayMath.ensureCapacity(close, out5, 0);
		final double[] signal = ArrayMath.ensureCapacity(close, out6, 0);
		final double[][] donchian = ArrayMath.computeChannel(high, low, sourceStartedAt, begin, end, period1, out3, out4);
		final double[] upper = donchian[1];	
		final double[] lower = donchian[0];	
		// end1 is the first index with a full period1 window; with sourceStartedAt 0 and period1
		// 13 it is 12.
		final int end1 =  sourceStartedAt + period1 - 1;
		int i = Math.max(end1, begin);
		for(; i < end; i++){
			// signal is the close's distance from the channel midpoint and width the channel's
			// height; both are smoothed the same way below.
			signal[i] = close[i] - ((upper[i] + lower[i])/2.);
			width[i] = upper[i] - lower[i];
		}
		// Each value is smoothed twice, first with k1 over period2 and then with k2 over period3;
		// each stage starts period minus one points after the stage before it.
		double[] ar2avg = MovingAverageStudy.computeMovingAverage(signal, end1, begin, end, k1, period2, out7);
		double[] ar2avg2 = MovingAverageStudy.computeMovingAverage(ar2avg, end1+period2-1, begin, end, k2, period3, out8);
		final double[] ar3avg = MovingAverageStudy.computeMovingAverage(width, end1, begin, end, k1, period2, out9);
		final double[] ar3avg2 = MovingAverageStudy.computeMovingAverage(ar3avg, end1+period2-1, begin, end, k2, period3, out10);
		// The first index where both smoothing stages are valid; with defaults 12 + 25 + 2 - 2 =
		// 37.
		i = Math.max(end1+period2+period3-2, begin);
		for(; i < end; i++){
			double w2 = ar3avg2[i]/2.;
			// The smoothed distance is divided by half the smoothed width and scaled by 100.
			ret[i] = ar2avg2[i]/w2 * 100.;
		}
		final double[] ret2 = MovingAverageStudy.computeMovingAverage(ret, end1+period2+period3-2, begin, end, k3, smoothSignal, out2);
		// The order of these arrays matches out1 to out10, which attachSeries relies on when
		// passing previousResults back in.
		return new double[][]{ret, ret2, lower, upper, width, signal, ar2avg, ar2avg2, ar3avg, ar3avg2};
	}
}

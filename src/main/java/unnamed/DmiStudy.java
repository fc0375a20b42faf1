/*
 * Computes the directional movement index for a price series and keeps two chart series in step
 * with it. attachSeries reads close, high and low arrays, calls computeDmi from the last stored
 * bar onward, and then replaces, updates or appends points depending on how many bars are new.
 * Smoothed totals carried between calls live in state, which reset and a shrinking series clear.
 * createSeries must run before attachSeries or applyColors, since it builds the series and charts
 * they use.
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

/**
 * Directional movement index study, drawn as a minus DI and a plus DI line.
 */
public class DmiStudy extends AbstractStudy {

	/**
	 * Called as (high, low, prevHigh, prevLow), this returns the fall of the low when the low
	 * dropped and that fall beats the rise of the high, else 0; for example, high 11, low 8,
	 * prevHigh 12 and prevLow 10 give up -1 and down 2, so the result is 2.
	 */
	public static double DmiMinus(double higherHigh, double higherLow,
			double lowerHigh, double lowerLow) {
		double upMove = higherHigh - lowerHigh;
		double downMove = lowerLow - higherLow;

		if (lowerLow > higherLow && downMove > upMove) {
			return downMove;
		} else {
			return 0;
		}

	}

	/**
	 * This mirrors DmiMinus, returning the rise of the high when it rose and beats the fall of the
	 * low; equal moves give 0 from both, as with high 12, low 9, prevHigh 11 and prevLow 10.
	 */
	public static double DmiPlus(double higherHigh, double higherLow,
			double lowerHigh, double lowerLow) {
		double upMove = higherHigh - lowerHigh;
		double downMove = lowerLow - higherLow;

		if (higherHigh > lowerHigh && upMove > downMove) {
			return upMove;
		} else {
			return 0;
		}
	}

	public XYSeries_ minusSeries;
	public XYSeries_ plusSeries;
	/**
	 * The array holds smoothed minus DM, plus DM and true range, in that order.
	 */
	public double[] state = new double[3];

	public DmiStudy(int type) {
		this.enabled = false;
		this.type = type;
		this.initDefaults();
	}

	/**
	 * Computes minus and plus DI from index _lastIndex up to seriesLength,
	 * continuing from the smoothed values kept in state.
	 */
	public static double[][] computeDmi(double[] _close, double[] _high,
			double[] _low, int _startIndex, int _lastIndex, int seriesLength,
			int _period, double[] state, double[] outMinusDI, double[] outPlusDI) {
		outMinusDI = ArrayMath.ensureCapacity(_close, outMinusDI, 0);
		outPlusDI = ArrayMath.ensureCapacity(_close, outPlusDI, 0);

		double prevMinusDM = state[0];
		double prevPlusDM = state[1];
		double prevTR = state[2];

		int initializationEndIndex;
		int today;
		double high;
		double low;
		double prevHigh;
		double prevLow;
		double prevClose;
		double prevMinusDM1;
		double prevPlusDM1;
		initializationEndIndex = _startIndex + _period;

		// (1) Initialize directional movement for the first _period

		if (_lastIndex < initializationEndIndex) {
			// The totals are seeded by adding, onto whatever state already holds, the larger
			// directional move and the true range of each bar from _startIndex + 1 up to the bar
			// before initializationEndIndex; this only runs when computing starts inside the first
			// period.
			today = _startIndex + 1;
			while (today < initializationEndIndex) {
				high = _high[today];
				low = _low[today];
				prevHigh = _high[today - 1];
				prevLow = _low[today - 1];

				double tmpPlusDM1 = DmiPlus(high, low, prevHigh, prevLow);
				double tmpMinusDM1 = DmiMinus(high, low, prevHigh, prevLow);

				if (tmpPlusDM1 > tmpMinusDM1)
					prevPlusDM += tmpPlusDM1;
				else
					prevMinusDM += tmpMinusDM1;

				prevClose = _close[today - 1];
				prevTR += Math.max(
						Math.abs(high - low),
						Math.max(Math.abs(high - prevClose),
								Math.abs(low - prevClose)));
				today++;
			}
		}

		// (2) Next periods are calculated using Wilder's method:

		int start = Math.max(initializationEndIndex, _lastIndex);

		for (int i = start; i < seriesLength; i++) {
			prevHigh = _high[i - 1];
			prevLow = _low[i - 1];

			high = _high[i];
			low = _low[i];

			prevClose = _close[i - 1];

			double tmpPlusDM = DmiPlus(high, low, prevHigh, prevLow);
			double tmpMinusDM = DmiMinus(high, low, prevHigh, prevLow);
			double tmpTR = Math.max(
					Math.abs(high - low),
					Math.max(Math.abs(high - prevClose),
							Math.abs(low - prevClose)));

			// Only the larger of the two moves counts for a bar; on a tie the plus move is zeroed
			// and the minus move is kept.
			if (tmpPlusDM > tmpMinusDM) {
				tmpMinusDM = 0;
			} else {
				tmpPlusDM = 0;
			}

			prevPlusDM1 = prevPlusDM;
			prevMinusDM1 = prevMinusDM;
			// Wilder smoothing keeps (period - 1) / period of the old total and adds the new
			// value, so with period 20 a true range total of 40 and a new range of 3 give 38 + 3 =
			// 41.
			prevTR = tmpTR + (_period - 1) * prevTR / (double) _period;
			prevPlusDM = prevPlusDM1 * (_period - 1) / (double) _period
					+ tmpPlusDM;
			prevMinusDM = tmpMinusDM
					+ prevMinusDM1 * (_period - 1) / (double) _period;

			if (prevTR != 0.0)
			{
				outPlusDI[i] = (prevPlusDM * 100.0 / prevTR);
			} else {
				outPlusDI[i] = 0.0;
			}

			if (prevTR != 0.0)
			{
				outMinusDI[i] = (100.0 * prevMinusDM / prevTR);
			} else {
				outMinusDI[i] = 0.0;
			}
			if (i == seriesLength - 2) {
				// saving state before last record
				state[0] = prevMinusDM;
				// The last bar is kept out of state so that a later call starting at that bar, as
				// attachSeries does, can recompute it after its prices change without counting it
				// twice.
				state[1] = prevPlusDM;
				state[2] = prevTR;
			}

		}

		double[][] a = { outMinusDI, outPlusDI };
		return a;
	}

	public void initDefaults() {
		this.prefix = "DMI";
		this.notes = BaseApplication.resources.getString(ResourceIds.dmi_description);
		names = BaseApplication.resources.getStringArray(ArrayIds.dmi_names);
		colors = new int[] { Color.BLUE, Color.RED };
		labels = BaseApplication.resources.getStringArray(ArrayIds.dmi_labels);
		// The single parameter is the period, 20 by default, which also forms the label DMI20.
		params = new double[] { 20 };
		values = new double[] { 999 };
		steps = new double[] { 1 };
		data = new double[2][];
		label = prefix + (int) params[0];
	}

	@Override
	public synchronized void reset() {
		super.reset();
		// A zeroed state makes the next attachSeries smooth from scratch.
		state = new double[3];
	}

	@Override
	public synchronized void attachSeries(HistoricalChartSeries_ priceSeries) {
		double[] close = priceSeries.getDataArray(104);
		double[] high = priceSeries.getDataArray(102);
		double[] low = priceSeries.getDataArray(103);
		int lastIdx = priceSeries.mXY.size() - 1;

		// prev counts the points already in plusSeries, and it falls back to 0 when there is no
		// data yet or the price series now has fewer bars, which forces a full recompute on zeroed
		// state.
		int prev = this.plusSeries.size2();
		if (data == null) {
			data = new double[2][];
			prev = 0;
		}

		// rate is the number of new bars; for example, 100 stored points and lastIdx 102 give 3.
		int rate = lastIdx + 1 - prev;
		prev = rate >= 0 ? prev : 0;
		if (prev == 0) {
			state = new double[3];
		}
		int periodsBack = (int) params[0];

		// Computing restarts at the last stored bar, because that bar may have changed since the
		// previous call.
		double[][] result = computeDmi(close, high, low, 0,
				Math.max(0, prev - 1), lastIdx + 1, periodsBack, state,
				data[0], data[1]);
		data = result;

		if (prev == 0) {
			this.plusSeries.setAt(lastIdx + 1, new double[][]{result[0]});
			this.minusSeries.setAt(lastIdx + 1, new double[][]{data[1]});
		} else if (rate == 0) {
			this.plusSeries.updateAt(lastIdx, data[0][lastIdx]);
			this.minusSeries.updateAt(lastIdx, data[1][lastIdx]);
		} else if (rate > 0) {
			// New bars are appended oldest first, so rate 3 with lastIdx 102 adds indices 100, 101
			// and 102.
			do {
				this.plusSeries.append(new double[] { this.data[0][lastIdx - rate + 1] });
				this.minusSeries.append(this.data[1][lastIdx - rate + 1]);
			} while (--rate > 0);
		}
	}

	@Override
	public AbstractChartPainter[] createSeries(int index) {
		// Each line gets its own dataset, renderer and ChartView2, with startIndex set to the
		// period; only the first copies constValue and sets mYPointsLabeled.
		XYMultipleSeriesDataset_ ds = new XYMultipleSeriesDataset_();
		XYMultipleSeriesRenderer r = new XYMultipleSeriesRenderer();
		r.setYLabelsAlign(Paint.Align.LEFT, index);
		r.setYAxisAlign(Paint.Align.RIGHT, index);
		r.setDefaultYLabels(3);
		SimpleSeriesRenderer renderer = new XYSeriesRenderer();
		renderer.setColor(this.colors[0]);
		renderer.setColumns(new int[]{0});
		renderer.startIndex = (int)this.params[0];
		renderer.constValue = this.constValue;
		renderer.mYPointsLabeled = 0;

		r.addSeriesRenderer(renderer);
		XYSeries_ xy = new XYSeries_(this.names[0], index);
		ds.addSeries(xy);
		ChartView2 chart = new ChartView2(ds, r);


		ds  = new XYMultipleSeriesDataset_();
		r = new XYMultipleSeriesRenderer();

		r.setYLabelsAlign(Paint.Align.LEFT, index);
		r.setYAxisAlign(Paint.Align.RIGHT, index);
		r.setDefaultYLabels(3);

		renderer = new XYSeriesRenderer();
		renderer.setColor(this.colors[1]);
		renderer.setColumns(new int[]{0});
		renderer.startIndex = (int)this.params[0];

		r.addSeriesRenderer(renderer);
		XYSeries_ xy2 = new XYSeries_(this.names[1], index);
		ds.addSeries(xy2);
		ChartView2 chart2 = new ChartView2(ds, r);

		this.series = new AbstractChartPainter[] {chart, chart2};

		this.plusSeries = xy;
		this.minusSeries = xy2;
		this.setIndexOnSeries(this.getPosition());
		return this.series;
	}

	@Override
	public void applyColors() {
		// Colors and the current period are reapplied to both charts' renderers, which means
		// series must already exist from createSeries.
		this.label = "";
		SimpleSeriesRenderer r = this.series[0].getRenderer().getSeriesRendererAt(0);
		r.setColor(this.colors[0]);
		r.startIndex = (int)this.params[0];
		r = this.series[1].getRenderer().getSeriesRendererAt(0);
		r.setColor(this.colors[1]);
		r.startIndex = (int)this.params[0];
	}
}

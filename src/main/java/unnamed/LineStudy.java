package unnamed;

import android.graphics.Paint;

import org.achartengine.model.HistoricalChartSeries_;
import org.achartengine.model.XYMultipleSeriesDataset_;
import org.achartengine.model.XYSeries_;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;
import org.achartengine.study.AbstractStudy;

/**
 * A study drawn as one or more lines (one for each entry of names and colors), recomputed over
 * the whole price series on each update. Overlays (enabled) share the price scale; the others get
 * a scale of their own. Subclasses set their definition in the constructor and fill data in
 * compute.
 */
public abstract class LineStudy extends AbstractStudy {

	public static final String[] PRICE_FIELDS = {"Low", "High", "Open", "Close"};

	public XYSeries_[] lines;
	public ParamTypes[] paramTypes;

	public LineStudy(int type) {
		this.type = type;
	}

	/**
	 * The study's definition: its short name, description, line names and colours, parameter
	 * names with their defaults, maxima and minima.
	 */
	public void define(String prefix, String notes, String[] names, int[] colors, String[] paramNames,
			double[] params, double[] max, double[] min) {
		this.prefix = prefix;
		this.notes = notes;
		this.names = names;
		this.colors = colors;
		this.labels = paramNames;
		this.params = params;
		this.values = max;
		this.steps = min;
		this.data = new double[names.length][];
		this.paramTypes = new ParamTypes[params.length];
		for (int i = 0; i < params.length; i++)
			paramTypes[i] = ParamTypes.INTEGER;
	}

	/** Lets the user pick the price that the study is computed on (close by default). */
	public void usePriceSource() {
		sourceField = new SourceField("Source", 104, new short[]{101, 102, 103, 104}, PRICE_FIELDS);
	}

	/** The price column picked by the source field, or the close without one. */
	public double[] source(HistoricalChartSeries_ series) {
		return series.getDataArray(sourceField != null ? sourceField.selectedCode : 104);
	}

	@Override
	public ParamTypes getParamType(int code) {
		return paramTypes != null && code < paramTypes.length ? paramTypes[code] : ParamTypes.INTEGER;
	}

	/** Fills data[line][0..count-1] from the series; values that are not defined are NaN. */
	public abstract void compute(HistoricalChartSeries_ series, int count);

	@Override
	public synchronized void attachSeries(HistoricalChartSeries_ series) {
		int count = series.size2();
		double[] close = series.getDataArray(104);
		if (data == null || data.length != names.length)
			data = new double[names.length][];
		for (int i = 0; i < data.length; i++) {
			data[i] = ArrayMath.ensureCapacity(close, data[i], 0);
			for (int j = 0; j < count; j++)
				data[i][j] = Double.NaN;
		}
		compute(series, count);
		if (lines == null)
			return;
		for (int i = 0; i < lines.length; i++)
			lines[i].setAt(count, new double[][]{data[i]});
	}

	@Override
	public AbstractChartPainter[] createSeries(int scale) {
		XYMultipleSeriesDataset_ dataset = new XYMultipleSeriesDataset_();
		XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
		if (!enabled)
			renderer.setDefaultYLabels(3);
		renderer.setYLabelsAlign(Paint.Align.LEFT, scale);
		renderer.setYAxisAlign(Paint.Align.RIGHT, scale);
		lines = new XYSeries_[names.length];
		for (int i = 0; i < names.length; i++) {
			SimpleSeriesRenderer r = new XYSeriesRenderer();
			r.setColor(colors[i]);
			r.setColumns(new int[]{0});
			r.startIndex = getMaxParam();
			if (i == 0 && !enabled) {
				r.mYPointsLabeled = 0;
				r.constValue = constValue;
			}
			renderer.addSeriesRenderer(r);
			lines[i] = new XYSeries_(names[i], scale);
			dataset.addSeries(lines[i]);
		}
		series = new AbstractChartPainter[]{new ChartView2(dataset, renderer)};
		setIndexOnSeries(getPosition());
		return series;
	}

	@Override
	public void applyColors() {
		super.applyColors();
		for (SimpleSeriesRenderer r : series[0].getRenderer().getSeriesRenderers())
			r.startIndex = getMaxParam();
	}

	/** Simple moving average over period points, from index from on. */
	public static void sma(double[] src, int from, int count, int period, double[] out) {
		double sum = 0;
		int valid = 0;
		for (int i = from; i < count; i++) {
			if (Double.isNaN(src[i])) {
				sum = 0;
				valid = 0;
				continue;
			}
			sum += src[i];
			valid++;
			if (valid > period) {
				sum -= src[i - period];
				valid = period;
			}
			if (valid == period)
				out[i] = sum / period;
		}
	}

	/** Exponential moving average with factor 2 / (period + 1), seeded with the first average. */
	public static void ema(double[] src, int from, int count, int period, double[] out) {
		double k = 2.0 / (period + 1);
		double prev = Double.NaN;
		double sum = 0;
		int valid = 0;
		for (int i = from; i < count; i++) {
			if (Double.isNaN(src[i]))
				continue;
			if (Double.isNaN(prev)) {
				sum += src[i];
				if (++valid == period) {
					prev = sum / period;
					out[i] = prev;
				}
				continue;
			}
			prev = k * src[i] + (1 - k) * prev;
			out[i] = prev;
		}
	}

	/** Weighted moving average: the newest point weighs period, the oldest 1. */
	public static void wma(double[] src, int from, int count, int period, double[] out) {
		double weights = period * (period + 1) / 2.0;
		for (int i = from + period - 1; i < count; i++) {
			double sum = 0;
			for (int j = 0; j < period; j++)
				sum += src[i - j] * (period - j);
			out[i] = sum / weights;
		}
	}

	/** Average true range, Wilder's smoothing over period points. */
	public static void atr(HistoricalChartSeries_ series, int count, int period, double[] out) {
		double[] high = series.getDataArray(102);
		double[] low = series.getDataArray(101);
		double[] close = series.getDataArray(104);
		double prev = Double.NaN;
		double sum = 0;
		for (int i = 0; i < count; i++) {
			double tr = high[i] - low[i];
			if (i > 0)
				tr = Math.max(tr, Math.max(Math.abs(high[i] - close[i - 1]), Math.abs(low[i] - close[i - 1])));
			if (i < period) {
				sum += tr;
				if (i == period - 1) {
					prev = sum / period;
					out[i] = prev;
				}
				continue;
			}
			prev = (prev * (period - 1) + tr) / period;
			out[i] = prev;
		}
	}

	/** Highest value of the period points up to each index. */
	public static void highest(double[] src, int count, int period, double[] out) {
		for (int i = period - 1; i < count; i++) {
			double v = -Double.MAX_VALUE;
			for (int j = i - period + 1; j <= i; j++)
				v = Math.max(v, src[j]);
			out[i] = v;
		}
	}

	/** Lowest value of the period points up to each index. */
	public static void lowest(double[] src, int count, int period, double[] out) {
		for (int i = period - 1; i < count; i++) {
			double v = Double.MAX_VALUE;
			for (int j = i - period + 1; j <= i; j++)
				v = Math.min(v, src[j]);
			out[i] = v;
		}
	}

	/** A scratch array of count NaN values. */
	public static double[] nans(int count) {
		double[] a = new double[Math.max(count, 1)];
		java.util.Arrays.fill(a, Double.NaN);
		return a;
	}
}

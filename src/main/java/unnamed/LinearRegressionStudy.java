/*
 * Chart study that plots a rolling least-squares line: at each bar, a straight line is fitted to
 * the last period values of the selected source field and its value at that bar is stored.
 * setDefaults fills the period, colors, labels and source field. createSeries must run before
 * attachSeries, because attachSeries reads and updates the series6 it creates. attachSeries
 * recomputes only the tail when bars are added or the last bar changes.
 */
package unnamed;

import android.graphics.Paint;

import com.veldefen.ui.BaseApplication;

import org.achartengine.model.HistoricalChartSeries_;
import org.achartengine.model.XYMultipleSeriesDataset_;
import org.achartengine.model.XYSeries_;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;
import org.achartengine.study.AbstractStudy;

public class LinearRegressionStudy extends AbstractStudy {
	public XYSeries_ series6;
	
	public LinearRegressionStudy(int studyType) {
        this.type = studyType;
        setDefaults();
    }
	
	/**
	 * Fits a least-squares line over the last {@code degree} values ending at each index and stores
	 * the value of that line at the index. Entries before the first full window are set to NaN.
	 */
	public static double[] polynomialSmooth(double[] x, int index, int start, int end, int degree, double[] destination)
    {
        // x is only read; the computed values and NaNs are written into the array that
        // ensureCapacity returns.
        double[] sourceArray = ArrayMath.ensureCapacity(x, destination, 0);
        final double mwidth = degree;
        int i, j, the_index, first_index;
        double d, G, S, T, Y, Z, slope;

        /* pre-calculate constants for speed */
        Y = (mwidth + 1.0) * mwidth;
        Z = 0.5 * Y;
        G = Y * (2.0 * mwidth + 1.0) / 6.0 * mwidth - Z * Z;

        // First index whose whole window fits after index, e.g. index 0 and degree 14 give 13.
        first_index = index + degree - 1;
        for (i = Math.max(first_index, start); i < end; ++i)
        {
            S = T = 0.0;

            for (j = 1; j <= degree; j++)
            {
                the_index = i - degree + j;
                d = x[the_index];
                S += d;
                T += j * d;
            }

            // Least-squares slope, then intercept (S - slope*Z)/n, evaluated at the last position
            // j = n. For the window 1, 2, 3 (n = 3): S = 6, T = 14, Z = 6, G = 6, slope 1, result
            // 3.
            slope = (T * mwidth - Z * S) / G;
            sourceArray[i] = (S - slope * Z) / mwidth + slope * mwidth;
        }
        // Only indexes from start up to the first full window become NaN; indexes below start are
        // left alone.
        for (; start < first_index && start < end; start++)
        {
            sourceArray[start] = Double.NaN;
        }
        return sourceArray;
    }
	
    public void setDefaults() {
        prefix = "LRI";
        notes = BaseApplication.resources.getString(ResourceIds.LRI_STUDY_TITLE);
        sourceField = new AbstractStudy.SourceField(BaseApplication.resources.getString(ResourceIds.SOURCE_FIELD_LABEL), 104,
                new short[] { 101, 102, 103, 104 }, BaseApplication.resources.getStringArray(ArrayIds.SOURCE_FIELD_NAMES));
        names = BaseApplication.resources.getStringArray(ArrayIds.LRI_PARAM_NAMES);
        colors = new int[] { -16776961 }; // opaque blue
        labels = BaseApplication.resources.getStringArray(ArrayIds.LRI_SERIES_TITLES);
        params = new double[] { 14 }; // period
        values = new double[] { 999 };
        steps = new double[] { 1 };
        data = new double[1][];
        label = prefix + (int) params[0];
    }
	
	
	@Override
	public synchronized void attachSeries(HistoricalChartSeries_ historicalChartSeries)
    {
        double[] prices = historicalChartSeries.getDataArray(sourceField.selectedCode);
        int k;
        int size = historicalChartSeries.mXY.size();
        // series6 is dereferenced here, so createSeries must already have run; its size2 serves as
        // the count of points already attached.
        int oldSize = series6.size2();
        int added;

        if (data == null)
        {
            oldSize = 0;
            data = new double[1][];
        }

        added = size - oldSize;
        // When there are fewer bars than before, oldSize 0 forces a full rebuild below. The
        // negative added is never used, because that branch is checked first.
        if (added < 0)
        {
            oldSize = 0;
        }

        int period = (int) params[0];                   
        // Starting one point early recomputes the last value attached before, since the last bar
        // may have changed; oldSize 100 and size 102 recompute 99 to 101.
        int fromIndex = Math.max(0, oldSize - 1);
    	data[0] = polynomialSmooth(prices, 0, fromIndex, size, period, data[0]);
    	
        k = size - 1;

        if (oldSize == 0)
        {
            series6.setAt(size, new double[][] { data[0] });
        }
        else if (added == 0)
        {
            series6.updateAt(k, data[0][k]);
        }
        else
        {
        	// Continuing that example, point 99 is updated, then values 100 and 101 are appended.
        	series6.updateAt(oldSize - 1, data[0][oldSize - 1]);
        	k = size - added;
            while (added > 0)
            {
                series6.append(data[0][k++]);
                added--;
            }
        }
    }
    
    @Override
    public AbstractChartPainter[] createSeries(int height)
    {
        XYMultipleSeriesDataset_  dataset = new XYMultipleSeriesDataset_();
        XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
    	renderer.setYLabelsAlign(Paint.Align.LEFT, height);
    	renderer.setYAxisAlign(Paint.Align.RIGHT, height);
        XYSeriesRenderer xyRenderer = new XYSeriesRenderer();
        xyRenderer.setColor(colors[0]);
        xyRenderer.setColumns(new int[] { 0 });
        // startIndex follows the period, and applyColors reapplies it so a later change of period
        // reaches the renderer.
        xyRenderer.startIndex = (int)params[0];
        renderer.addSeriesRenderer(xyRenderer);
        XYSeries_ series = new XYSeries_(labels[0], height);
        dataset.addSeries(series);
        series6 = series;
        this.series = new AbstractChartPainter[] { new ChartView2(dataset, renderer) };
        setIndexOnSeries(getPosition());
        return this.series;
    }
    
    @Override
    public void applyColors()
    {
    	label = "";
    	SimpleSeriesRenderer xyRenderer = series[0].getRenderer().getSeriesRendererAt(0);
		xyRenderer.setColor(colors[0]);
		xyRenderer.startIndex = (int)params[0];
    }
}

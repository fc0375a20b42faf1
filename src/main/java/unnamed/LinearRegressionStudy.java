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

/**
 * Linear regression indicator: each point is the end value of a least-squares line fitted over the
 * last period prices.
 */
public class LinearRegressionStudy extends AbstractStudy {
	public XYSeries_ series6;
	
	public LinearRegressionStudy(int studyType) {
        this.b = studyType;
        setDefaults();
    }
	
	/**
	 * Fits a least-squares line over the last {@code degree} values ending at each index and stores
	 * the value of that line at the index. Entries before the first full window are set to NaN.
	 */
	public static double[] polynomialSmooth(double[] x, int index, int start, int end, int degree, double[] destination)
    {
        double[] sourceArray = StudyMath.reuseOrAllocate(x, destination, 0);
        final double mwidth = degree;
        int i, j, the_index, first_index;
        double d, G, S, T, Y, Z, slope;

        /* pre-calculate constants for speed */
        Y = (mwidth + 1.0) * mwidth;
        Z = 0.5 * Y;
        // With degree 1, G is 0, so degree must be at least 2.
        G = Y * (2.0 * mwidth + 1.0) / 6.0 * mwidth - Z * Z;

        // First index with a full window of degree values; with index 0 and degree 14 it is 13.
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

            // Least-squares slope over x = 1..w.
            slope = (T * mwidth - Z * S) / G;
            // Intercept plus slope times w gives the fitted value at the last point of the window.
            sourceArray[i] = (S - slope * Z) / mwidth + slope * mwidth;
        }
        // Indices from start up to the first full window have no fit and get NaN.
        for (; start < first_index && start < end; start++)
        {
            sourceArray[start] = Double.NaN;
        }
        return sourceArray;
    }
	
    public void setDefaults() {
        c = "LRI";
        e = BaseApplication.resources.getString(ResourceIds.LRI_STUDY_TITLE);
        f = new AbstractStudy.b(BaseApplication.resources.getString(ResourceIds.SOURCE_FIELD_LABEL), 104,
                new short[] { 101, 102, 103, 104 }, BaseApplication.resources.getStringArray(ArrayIds.SOURCE_FIELD_NAMES));
        m = BaseApplication.resources.getStringArray(ArrayIds.LRI_PARAM_NAMES);
        l = new int[] { -16776961 }; // opaque blue
        i = BaseApplication.resources.getStringArray(ArrayIds.LRI_SERIES_TITLES);
        h = new double[] { 14 }; // period
        j = new double[] { 999 };
        k = new double[] { 1 };
        n = new double[1][];
        // Short name plus period, such as "LRI14".
        d = c + (int) h[0];
    }
	
	
	@Override
	public synchronized void c(HistoricalChartSeries_ historicalChartSeries)
    {
        double[] prices = historicalChartSeries.U(f.b);
        int k;
        int size = historicalChartSeries.mXY.size();
        int oldSize = series6.b();
        int added;

        // Without stored results, everything is recomputed.
        if (n == null)
        {
            oldSize = 0;
            n = new double[1][];
        }

        added = size - oldSize;
        // A shrunken source series forces a full rebuild.
        if (added < 0)
        {
            oldSize = 0;
        }

        int period = (int) h[0];                   
        // Starts one point back so the last old bar is recomputed, since its price may have
        // changed.
        int fromIndex = Math.max(0, oldSize - 1);
    	n[0] = polynomialSmooth(prices, 0, fromIndex, size, period, n[0]);
    	
        k = size - 1;

        if (oldSize == 0)
        {
            // Full load of every computed value.
            series6.A(size, new double[][] { n[0] });
        }
        else if (added == 0)
        {
            // No new bars: only the last point is updated.
            series6.K(k, n[0][k]);
        }
        else
        {
        	// Appends only the new points, starting at the first new index.
        	k = size - added;
            while (added > 0)
            {
                series6.a(n[0][k++]);
                added--;
            }
        }
    }
    
    @Override
    public AbstractChartPainter[] d(int height)
    {
        XYMultipleSeriesDataset_  dataset = new XYMultipleSeriesDataset_();
        XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
    	renderer.L1(Paint.Align.LEFT, height);
    	renderer.G1(Paint.Align.RIGHT, height);
        XYSeriesRenderer xyRenderer = new XYSeriesRenderer();
        xyRenderer.h(l[0]);
        xyRenderer.k(new int[] { 0 });
        // Points before the first full window are not drawn.
        xyRenderer.startIndex = (int)h[0];
        renderer.a(xyRenderer);
        XYSeries_ series = new XYSeries_(i[0], height);
        dataset.a(series);
        series6 = series;
        o = new AbstractChartPainter[] { new ChartView2(dataset, renderer) };
        x(f());
        return o;
    }
    
    @Override
    public void v()
    {
    	d = "";
    	SimpleSeriesRenderer xyRenderer = o[0].getRenderer().t(0);
		xyRenderer.h(l[0]);
		xyRenderer.startIndex = (int)h[0];
    }
}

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
 * Exponential moving average study; the single parameter h[0] is the period, default 10.
 */
public class MovingAverageStudy extends AbstractStudy {

    public XYSeries_ series2;

    public MovingAverageStudy(int position) {
        this.b = position;
        initDefaults();
    }

    /**
     * Computes an exponential moving average from {@code maxIndex} up to {@code minIndex},
     * seeding it with the simple average of {@code period} values starting at
     * {@code sourceOffset} when the computation starts before that seed point.
     */
    public static double[] computeMovingAverage(double[] source, int sourceOffset, int maxIndex, int minIndex, double step, int  period, double[] reuseArray) {
        double[] output = ArrayMath.obtainArray(source, reuseArray, 0);
        int i;
        // Index where the simple-average seed is stored, minus one: sourceOffset 0 and period 10
        // seed output[9] with the mean of source[0..9].
        int startIndex = sourceOffset + period;
        // NaN filling starts at 0, not at sourceOffset; nothing is written at or past minIndex, so
        // with fewer than period values no seed is stored.
        if (maxIndex < startIndex) {
            for (i = 0; i < startIndex && i < minIndex; i++) {
                output[i] = Double.NaN;
            }
            double sum = 0;
            for (i = sourceOffset; i < startIndex && i < minIndex; i++) {
                sum += source[i];
            }
            if (startIndex - 1 < minIndex) {
                output[startIndex - 1] = sum / period;
            }
            maxIndex = startIndex;
        }

        // Reads output[i - 1], so when resuming past the seed, maxIndex must be at least 1 and the
        // previous average must already be in the array.
        for (i = maxIndex; i < minIndex; i++) {
            output[i] = step * source[i] + (1.0 - step) * output[i - 1];
        }

        return output;
    }

    public void initDefaults() {
        this.c = "MAE";
        this.e = BaseApplication.resources.getString(ResourceIds.maeNotes);
        this.f = new AbstractStudy.b(BaseApplication.resources.getString(ResourceIds.sourceFieldTitle), 104, new short[]{101, 102, 103, 104}, BaseApplication.resources.getStringArray(ArrayIds.sourceFieldOptions));
        this.m = BaseApplication.resources.getStringArray(ArrayIds.maeNames);
        this.l = new int[]{Color.BLUE};
        this.i = BaseApplication.resources.getStringArray(ArrayIds.maeLabels);
        this.h = new double[]{10};
        this.j = new double[]{999};
        this.k = new double[]{1};
        this.n = new double[1][];
        // With the default period this gives "MAE10".
        this.d = this.c + (int) this.h[0];
    }

    @Override
    public synchronized void c(HistoricalChartSeries_ mainSeries) {
        double[] source = mainSeries.U(this.f.b);

        int count = mainSeries.mXY.j();
        int existing = this.series2.b();

        // A missing cache forces a full rebuild of the series.
        if (n == null) {
            n = new double[1][];
            existing = 0;
        }

        int add = count - existing;
        // Fewer points than before means the history changed, so the whole series is rebuilt.
        if (add < 0) {
            existing = 0;
        }
        int period = (int) this.h[0];
        // Standard EMA factor: period 10 gives 2 / 11 ≈ 0.18.
        double alpha = 2.0 / (this.h[0] + 1.0);
        // Recomputes the last existing point, since it may have changed, e.g. existing 50 resumes
        // at index 49.
        int start    = Math.max(0, existing - 1);
        n[0] = computeMovingAverage(source, 0, start, count, alpha, period, n[0]);
        int last = count - 1;

        // rebuild the whole series, update the last point or append the new points
        if (existing == 0) {
            this.series2.A(count, new double[][]{n[0]});
        } else if (add == 0) {
            this.series2.K(last, n[0][last]);
        } else {
            for (; add > 0; add--) {
                this.series2.a(n[0][count - add]);
            }
        }
    }

    @Override
    public AbstractChartPainter[] d(int index) {
        XYMultipleSeriesDataset_ dataset = new XYMultipleSeriesDataset_();
        XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
        renderer.L1(Paint.Align.LEFT, index);
        renderer.G1(Paint.Align.RIGHT, index);
        SimpleSeriesRenderer rendererSeries = new XYSeriesRenderer();
        rendererSeries.h(l[0]);
        rendererSeries.k(new int[]{0});
        rendererSeries.startIndex = (int)h[0];
        renderer.a(rendererSeries);

        XYSeries_ series = new XYSeries_(this.i[0], index);
        dataset.a(series);
        // c() reads this series, so d() must run before c().
        this.series2 = series;
        this.o = new AbstractChartPainter[]{new ChartView2(dataset, renderer)};
        x(f());
        return this.o;
    }

    @Override
    public void v() {
        this.d = "";
        SimpleSeriesRenderer rendererSeries = this.o[0].getRenderer().t(0);
        rendererSeries.h(l[0]);
        // Reapplies color and period to the existing renderer after the parameters change.
        rendererSeries.startIndex = (int)h[0];
    }
}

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

public class RateOfChangeStudy extends AbstractStudy {

    /**
     * Result used when the earlier value is 0, avoiding a division by zero.
     */
    public static double defaultRatio = 100;
    public XYSeries_ series3;

    public RateOfChangeStudy(int position) {
        q = false;
        b = position;
        initDefaults();
    }

    public void initDefaults() {
        t = 100;
        c = "ROC";
        e = BaseApplication.resources.getString(StringRes.rocDescription);

        final String[] sourceFields = BaseApplication.resources.getStringArray(ArrayIds.priceFieldNames);
        f = new AbstractStudy.b(
                BaseApplication.resources.getString(StringRes.sourceLabel),
                104,
                new short[] { 101,
                        102,
                        103,
                        104 },
                sourceFields);
        m = BaseApplication.resources.getStringArray(ArrayIds.lineNames);
        l = new int[] {  0xff00ff00 };
        i = BaseApplication.resources.getStringArray(ArrayIds.paramNames);
        h = new double[] { 10 };
        j = new double[] { 999 };
        k = new double[] { 1 };

        n = new double[1][];
        // With c "ROC" and h[0] 10 this gives "ROC10".
        d = c + (int)h[0];
    }

    @Override
    public synchronized void c(HistoricalChartSeries_ series) {
        double source[] = series.U(f.b);
        int length = series.mXY.j();
        int oldlength = series3.b();
        // Only the entries from the previous last index onward are recomputed. Then s moves to the
        // new last index.
        int start = s;
        s = length - 1;
        if (n == null) {
            n = new double[1][];
            oldlength = 0;
        }
        n[0] = computeRateOfChange(source, start, length, (int)h[0], n[0]);
        // A fresh output fills the whole series. The same length rewrites the last point, and a
        // longer input appends one point.
        if (oldlength == 0) {
            series3.A(length, n);
        } else if (length==oldlength) {
            series3.K(s, n[0][s]);
        } else {
            series3.a(n[0][s]);
        }
    }

    @Override
    public ChartView2[] d(int model) {

        XYMultipleSeriesDataset_ dataset1 = new XYMultipleSeriesDataset_();
        XYMultipleSeriesRenderer render = new XYMultipleSeriesRenderer();
        render.J1(3);
        render.L1(Paint.Align.LEFT, model);
        render.G1(Paint.Align.RIGHT, model);

        SimpleSeriesRenderer renderer2 = new XYSeriesRenderer();
        renderer2.h(l[0]);
        renderer2.k(new int[]{0});
        renderer2.mYPointsLabeled = 0;
        renderer2.constValue = t;
        renderer2.startIndex = (int)h[0];

        render.a(renderer2);
        XYSeries_ dataSeries = new XYSeries_(this.i[0], model);
        dataset1.a(dataSeries);
        series3 = dataSeries;

        o = new ChartView2[] { new XYChartView(dataset1, render) };
        x(f());

        return o;
    }

    @Override
    public void v() {
        d = "";
        SimpleSeriesRenderer r = o[0].getRenderer().t(0);
        r.h(l[0]);
        r.startIndex = (int)h[0];
    }

    /**
     * Output is values[i] / values[i - period] * 100, so 100 means no change. For example, 110
     * against 100 gives 110.
     */
    public static double[] computeRateOfChange(double[] values, int start, int end, int period, double[] changes) {
        int index = 0;
        changes = ArrayMath.ensureCapacity(values, changes, 0);

        // Entries from 0 up to start + period (capped at end) become NaN. Computing then resumes
        // at period, overwriting any later ones.
        if (start < period) {
            int nanEnd = start + period;
            for (; index < nanEnd && index < end; index++) {
                changes[index] = Double.NaN;
            }
            start = period;
        }

        for (int i = start; i < end; i++) {
            if (values[i - period] != 0) {
                changes[i] = values[i] / values[i - period] * 100;
            } else {
                changes[i] = defaultRatio;
            }
        }

        return changes;
    }

}

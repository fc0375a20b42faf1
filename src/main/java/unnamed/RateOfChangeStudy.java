/*
 * Rate-of-change chart study: each output point is the source price divided by the price period
 * entries earlier, times 100. initDefaults sets a period of 10 and the study's texts, colour and
 * source field. createSeries builds the renderer and the output series, which attachSeries then
 * fills. attachSeries must come after createSeries because it reads series3, and it recomputes
 * only from the previous last index onward.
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

public class RateOfChangeStudy extends AbstractStudy {

    public static double defaultRatio = 100;
    public XYSeries_ series3;

    public RateOfChangeStudy(int position) {
        enabled = false;
        type = position;
        initDefaults();
    }

    public void initDefaults() {
        constValue = 100;
        prefix = "ROC";
        notes = BaseApplication.resources.getString(StringRes.rocDescription);

        final String[] sourceFields = BaseApplication.resources.getStringArray(ArrayIds.priceFieldNames);
        sourceField = new AbstractStudy.SourceField(
                BaseApplication.resources.getString(StringRes.sourceLabel),
                104,
                new short[] { 101,
                        102,
                        103,
                        104 },
                sourceFields);
        names = BaseApplication.resources.getStringArray(ArrayIds.lineNames);
        colors = new int[] {  0xff00ff00 };
        labels = BaseApplication.resources.getStringArray(ArrayIds.paramNames);
        params = new double[] { 10 };
        values = new double[] { 999 };
        steps = new double[] { 1 };

        data = new double[1][];
        // With prefix "ROC" and params[0] 10 this gives "ROC10".
        label = prefix + (int)params[0];
    }

    @Override
    public synchronized void attachSeries(HistoricalChartSeries_ series) {
        double source[] = series.getDataArray(sourceField.selectedCode);
        int length = series.mXY.size();
        int oldlength = series3.size2();
        // Only the entries from the previous last index onward are recomputed. Then lastIndex moves to the
        // new last index.
        int start = lastIndex;
        lastIndex = length - 1;
        if (data == null) {
            data = new double[1][];
            oldlength = 0;
        }
        data[0] = computeRateOfChange(source, start, length, (int)params[0], data[0]);
        if (oldlength == 0) {
            series3.setAt(length, data);
        } else if (length==oldlength) {
            series3.updateAt(lastIndex, data[0][lastIndex]);
        } else {
            series3.append(data[0][lastIndex]);
        }
    }

    @Override
    public AbstractChartPainter[] createSeries(int model) {

        XYMultipleSeriesDataset_ dataset1 = new XYMultipleSeriesDataset_();
        XYMultipleSeriesRenderer render = new XYMultipleSeriesRenderer();
        render.setDefaultYLabels(3);
        render.setYLabelsAlign(Paint.Align.LEFT, model);
        render.setYAxisAlign(Paint.Align.RIGHT, model);

        SimpleSeriesRenderer renderer2 = new XYSeriesRenderer();
        renderer2.setColor(colors[0]);
        renderer2.setColumns(new int[]{0});
        renderer2.mYPointsLabeled = 0;
        renderer2.constValue = constValue;
        // The start index equals the period, the first index with a defined value.
        renderer2.startIndex = (int)params[0];

        render.addSeriesRenderer(renderer2);
        XYSeries_ dataSeries = new XYSeries_(this.labels[0], model);
        dataset1.addSeries(dataSeries);
        series3 = dataSeries;

        series = new ChartView2[] { new ChartView2(dataset1, render) };
        setIndexOnSeries(getPosition());

        return series;
    }

    @Override
    public void applyColors() {
        // Clears the label and reapplies colour and start index to the renderer built by
        // createSeries, which must already have run.
        label = "";
        SimpleSeriesRenderer r = series[0].getRenderer().getSeriesRendererAt(0);
        r.setColor(colors[0]);
        r.startIndex = (int)params[0];
    }

    /**
     * Writes indexes start to end - 1 of changes, sized through ArrayMath.ensureCapacity, and
     * returns it; indexes below period become NaN, and a zero earlier value yields defaultRatio.
     */
    public static double[] computeRateOfChange(double[] values, int start, int end, int period, double[] changes) {
        int index = 0;
        changes = ArrayMath.ensureCapacity(values, changes, 0);

        if (start < period) {
            // Inside the warm-up range, NaN is written from index 0 up to start + period (capped
            // at end), then computing resumes at period and overwrites the NaN beyond it; e.g.
            // start 3 and period 10 fill 0 to 12 with NaN, then recompute from 10.
            int nanEnd = start + period;
            for (; index < nanEnd && index < end; index++) {
                changes[index] = Double.NaN;
            }
            start = period;
        }

        for (int i = start; i < end; i++) {
            if (values[i - period] != 0) {
                // e.g. values[i] 110 and values[i - 10] 100 give 110 / 100 * 100 = 110.
                changes[i] = values[i] / values[i - period] * 100;
            } else {
                changes[i] = defaultRatio;
            }
        }

        return changes;
    }

}

/*
 * Computes an exponential moving average of one price field and feeds it to a chart series.
 * initDefaults sets the period to 10 along with the color, names and labels. createSeries builds
 * the renderer and the XYSeries_, keeping the series in series2, and must run before attachSeries,
 * which reads series2. attachSeries recomputes from the last stored point onward, with smoothing
 * factor 2 / (period + 1). It then rebuilds, updates or appends to series2, reusing data[0] as the
 * output buffer between calls.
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
 * Exponential moving average study; the single parameter params[0] is the period, default 10.
 */
public class MovingAverageStudy extends AbstractStudy {

    public XYSeries_ series2;

    public MovingAverageStudy(int position) {
        this.type = position;
        initDefaults();
    }

    /**
     * Computes an exponential moving average from {@code maxIndex} up to {@code minIndex},
     * seeding it with the simple average of {@code period} values starting at
     * {@code sourceOffset} when the computation starts before that seed point.
     */
    public static double[] computeMovingAverage(double[] source, int sourceOffset, int maxIndex, int minIndex, double step, int  period, double[] reuseArray) {
        // Writes into the array ArrayMath.ensureCapacity returns for source and reuseArray.
        // Incremental calls rely on the values it already holds below maxIndex.
        double[] output = ArrayMath.ensureCapacity(source, reuseArray, 0);
        int i;
        int startIndex = sourceOffset + period;
        // Seeds only when computing starts before sourceOffset + period. Indexes below the seed
        // are set to NaN, and output[startIndex - 1] receives the simple average of the first
        // period values. For example, with source {1,2,3,4,5}, offset 0, period 3, maxIndex 0,
        // minIndex 5 and step 0.5, output[2] is 2.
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

        // Each value blends the current source value with the previous output. In the example
        // above, output[3] = 0.5*4 + 0.5*2 = 3 and output[4] = 0.5*5 + 0.5*3 = 4. When maxIndex is
        // past the seed, output[maxIndex - 1] must already hold a value from an earlier call.
        for (i = maxIndex; i < minIndex; i++) {
            output[i] = step * source[i] + (1.0 - step) * output[i - 1];
        }

        return output;
    }

    public void initDefaults() {
        this.prefix = "MAE";
        this.notes = BaseApplication.resources.getString(ResourceIds.maeNotes);
        this.sourceField = new AbstractStudy.SourceField(BaseApplication.resources.getString(ResourceIds.sourceFieldTitle), 104, new short[]{101, 102, 103, 104}, BaseApplication.resources.getStringArray(ArrayIds.sourceFieldOptions));
        this.names = BaseApplication.resources.getStringArray(ArrayIds.maeNames);
        this.colors = new int[]{Color.BLUE};
        this.labels = BaseApplication.resources.getStringArray(ArrayIds.maeLabels);
        this.params = new double[]{10};
        this.values = new double[]{999};
        this.steps = new double[]{1};
        this.data = new double[1][];
        // Builds the label from the prefix and the period, giving MAE10 with the defaults.
        this.label = this.prefix + (int) this.params[0];
    }

    @Override
    public synchronized void attachSeries(HistoricalChartSeries_ mainSeries) {
        double[] source = mainSeries.getDataArray(this.sourceField.selectedCode);

        int count = mainSeries.mXY.size();
        int existing = this.series2.size2();

        if (data == null) {
            data = new double[1][];
            existing = 0;
        }

        // A shrunk source forces a full rebuild, so existing is reset to 0. add stays negative and
        // takes the existing == 0 branch below.
        int add = count - existing;
        if (add < 0) {
            existing = 0;
        }
        int period = (int) this.params[0];
        // With the default period of 10, alpha is 2/11, about 0.18.
        double alpha = 2.0 / (this.params[0] + 1.0);
        // Restarts one point before the existing end, because the last point may have changed. For
        // example, count 100 and existing 100 give start 99, and only index 99 is recomputed and
        // updated.
        int start    = Math.max(0, existing - 1);
        data[0] = computeMovingAverage(source, 0, start, count, alpha, period, data[0]);
        int last = count - 1;

        // rebuild the whole series, update the last point or append the new points
        if (existing == 0) {
            this.series2.setAt(count, new double[][]{data[0]});
        } else if (add == 0) {
            this.series2.updateAt(last, data[0][last]);
        } else {
            // Appends the add newest values in index order. For example, count 101 and existing
            // 100 append data[0][100].
            for (; add > 0; add--) {
                this.series2.append(data[0][count - add]);
            }
        }
    }

    @Override
    public AbstractChartPainter[] createSeries(int index) {
        XYMultipleSeriesDataset_ dataset = new XYMultipleSeriesDataset_();
        XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
        renderer.setYLabelsAlign(Paint.Align.LEFT, index);
        renderer.setYAxisAlign(Paint.Align.RIGHT, index);
        SimpleSeriesRenderer rendererSeries = new XYSeriesRenderer();
        rendererSeries.setColor(colors[0]);
        rendererSeries.setColumns(new int[]{0});
        // The renderer's startIndex is set from the period here, and applyColors sets it again.
        rendererSeries.startIndex = (int)params[0];
        renderer.addSeriesRenderer(rendererSeries);

        XYSeries_ series = new XYSeries_(this.labels[0], index);
        dataset.addSeries(series);
        // attachSeries() reads this series, so createSeries() must run before attachSeries().
        this.series2 = series;
        this.series = new AbstractChartPainter[]{new ChartView2(dataset, renderer)};
        setIndexOnSeries(getPosition());
        return this.series;
    }

    @Override
    public void applyColors() {
        // Clears the label and reapplies the color and period to the renderer that createSeries
        // built, so it needs createSeries to have run first.
        this.label = "";
        SimpleSeriesRenderer rendererSeries = this.series[0].getRenderer().getSeriesRendererAt(0);
        rendererSeries.setColor(colors[0]);
        rendererSeries.startIndex = (int)params[0];
    }
}

/*
 * Draws a series as filled rectangles in the series color, one per x position in points, each
 * reaching halfBar either side of x. The half width comes from computeBarWidth and is also handed
 * to a parent chart's renderer when there is one.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;

import org.achartengine.chart.BarChart_;
import org.achartengine.renderer.SimpleSeriesRenderer;

public class BarForestChart extends BarChart_ {

    @Override
    public void drawSeriesLine(Canvas canvas, Paint paint, float[] points, float[] defaultValue, SimpleSeriesRenderer selectedRenderer, float value, int lineLength, int heightLimit, int size) {
        dataset.getSeriesCount();

        int color = selectedRenderer.getColor();
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        float halfBar = computeBarWidth(points, size, lineLength);
        AbstractChartPainter parentChart;
        // When a parent painter exists, it gets the same half width. Its dash effect uses dashes
        // and gaps of that length, and is rebuilt only when the width differs from this renderer's
        // previous value. That is why the comparison comes before the assignment below.
        if ((parentChart = parent) != null) {
            parentChart.renderer.halfBar = halfBar;
            if (renderer.halfBar != halfBar) {
                parentChart.renderer.mAnnotationPath = new DashPathEffect(new float[]{halfBar, halfBar}, 0.0f);
            }
        }

        renderer.halfBar = halfBar;

        // Reads the fourth value of the last group of four, so with size 3 it reads
        // defaultValue[11]. Every bar spans from this shared value to the fourth value of its own
        // group, defaultValue[i * 4 + 3].
        float value2 = defaultValue[size * 4 - 1];
        for (int i = 0; i < size; ++i) {
            float x = points[i];
            canvas.drawRect(x - renderer.halfBar,
                    value2,
                    x + renderer.halfBar,
                    defaultValue[i * 4 + 3],
                    paint);
        }

    }
    @Override
    public String getChartType() {
        return "BarForest";
    }
}

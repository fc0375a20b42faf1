/*
 * Draws bar series and candle bodies, sizing bars from the screen density and the renderer's bar
 * spacing. drawSeriesLine fills one rectangle per visible point, from its screen y down to a
 * baseline, using a half-width from computeBarStep that is widened for a selected series.
 * computeBarWidth derives a half-width from the parent renderer's ppuX, capped and floored by
 * density. drawBar paints one candle as a wick line plus a body colored from the settings holder.
 */
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.veldefen.ui.BaseApplication;

import org.achartengine.model.XYMultipleSeriesDataset_;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

import unnamed.AbstractChartPainter;
import unnamed.NavigationHelper;

public class BarChart_ extends AbstractChartPainter {

    public enum Type {
        DEFAULT,
        STACKED;

        Type() {
        }
    }

    /**
     * The screen density, used as a divisor in computeBarStep and as the scale for the caps in
     * computeBarWidth.
     */
    public float getBarWidth() {
        return BaseApplication.density;
    }

    @Override
    public String getChartType() {
        return "Bar";
    }

    @Override
    public void drawLegendShape(Canvas canvas, SimpleSeriesRenderer seriesRenderer, float x, float y, int seriesIndex, Paint paint) {
        // A 12 by 12 square centered vertically on y, matching the width getLegendShapeWidth
        // reports.
        canvas.drawRect(x, y - 6.0f, x + 12.0f, y + 6.0f, paint);
    }

    @Override
    public void drawSeriesLine(Canvas canvas, Paint seriesPaint, float[] values, float[] screenY, SimpleSeriesRenderer seriesRenderer, float height, int seriesIndex, int startIndex, int visibleingCount) {
        int size = dataset.getSeriesCount();
        seriesPaint.setColor(seriesRenderer.getColor());
        seriesPaint.setStyle(Paint.Style.FILL);
        // The bar's half-width: each bar extends this far on both sides of its x.
        float barWidth = computeBarStep(startIndex, values, visibleingCount, size);
        if (seriesRenderer.isSelected) {
            // A selected series draws wider bars, e.g. a half-width of 1.25 becomes 2.25.
            barWidth = (float) (barWidth * 1.8d);
        }
        // visibleingCount acts as an exclusive end index into both values and screenY.
        while (startIndex < visibleingCount) {
            float x = values[startIndex];
            // Each bar spans from the point's screen y to height, so height serves as the
            // baseline.
            canvas.drawRect(x - barWidth, screenY[startIndex], x + barWidth, height, seriesPaint);
            startIndex++;
        }
    }

    /**
     * The divisor is twice endIndex, not the visible count. Example: values span 0 to 100,
     * endIndex 10 gives step 5. With density 2 and getBarSpacing 1, that is 5 / (2 * 2) = 1.25.
     * An empty range or zero spread falls back to a step of 10.
     */
    public float computeBarStep(int startIndex, float[] values, int endIndex, int seriesCount) {
        int divisor = endIndex * 2;
        float step = startIndex < endIndex ? (values[endIndex - 1] - values[startIndex]) / divisor : 0.0f;
        if (step == 0.0f) {
            step = 10.0f;
        }
        return (float) (step / (getBarWidth() * (renderer.getBarSpacing() + 1.0d)));
    }

    /**
     * Example with density 2: the cap is 10 and the floor is 1. ppuX 6 and getBarSpacing 1 give
     * 3 - 0.5 = 2.5. ppuX 12 gives 5. The result never drops below 0.5 * density.
     */
    public float computeBarWidth(float[] values, int startIndex, int endIndex) {
        float width;
        double ppuX = this.parent.renderer.ppuX;
        float density = BaseApplication.density;
        double minWidth = density * 0.5d;
        double maxWidth = 5.0f * density;
        if (ppuX < maxWidth) {
            width = (float) (ppuX * 0.5d - renderer.getBarSpacing() * 0.5d);
        } else {
            width = (float) (maxWidth * 0.5d);
        }
        return width < minWidth ? (float) minWidth : width;
    }

    /**
     * Draws one candle: a wick at centerX from wickTop to wickBottom, then a body from centerX -
     * halfWidth to rightX + halfWidth between openY and closeY. Screen y grows downward, so openY
     * > closeY puts the close above the open and uses the up color. Example: openY 50 and closeY
     * 50.4 differ by less than 1, so closeY becomes 51; since openY is not greater than closeY,
     * the body uses the down color.
     */
    public void drawBar(Canvas canvas, float centerX, float wickTop, float rightX, float wickBottom, float halfWidth, int seriesIndex, int pointIndex, Paint paint, float openY, float closeY) {
        float left = centerX - halfWidth;
        float right = rightX + halfWidth;
        // Keep the candle body at least one pixel tall.
        if (Math.abs(openY - closeY) < 1.0f) {
            closeY = openY <= closeY ? 1.0f + openY : openY - 1.0f;
        }
        paint.setColor(NavigationHelper.getSettingsHolder().getWickColor());
        canvas.drawLine(centerX, wickTop, centerX, wickBottom, paint);
        if (openY > closeY) {
            paint.setColor(NavigationHelper.getSettingsHolder().getUpColor());
            canvas.drawRect(left, closeY, right, openY, paint);
        } else {
            paint.setColor(NavigationHelper.getSettingsHolder().getDownColor());
            canvas.drawRect(left, openY, right, closeY, paint);
        }
    }

    @Override
    public int getLegendShapeWidth(int seriesIndex) {
        return 12;
    }

    public BarChart_() {
        Type defaultType = Type.DEFAULT;
    }

    public BarChart_(XYMultipleSeriesDataset_ dataset, XYMultipleSeriesRenderer renderer, Type type) {
        super(dataset, renderer);
        Type defaultType = Type.DEFAULT;
    }
}

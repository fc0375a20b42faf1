// Stand-in for the achartengine chart base class (AbstractChart), which the app's painters extend
// under the name BaseChart; the registry does not serve achartengine. Only the members the
// painters call, written from their callers.
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;

public abstract class BaseChart {

    /**
     * Fills a rectangle with the given colour, or with the renderer's background colour when
     * newColor is false.
     */
    public void drawBackground(DefaultRenderer renderer, Canvas canvas, int x, int y, int width, int height,
            Paint paint, boolean newColor, int color) {
        Paint.Style style = paint.getStyle();
        paint.setColor(newColor ? color : renderer.backgroundColor);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(x, y, x + width, y + height, paint);
        paint.setStyle(style);
    }

    /**
     * Draws the series titles in one row below the plot, each after its legend shape, and returns
     * the height the legend takes.
     */
    public int drawLegend(Canvas canvas, DefaultRenderer renderer, String[] titles, int left, int right,
            int y, int width, int height, int legendSize, Paint paint, boolean calculate) {
        paint.setTextSize(renderer.getLegendTextSize());
        paint.setTextAlign(Paint.Align.LEFT);
        float baseline = y + height - legendSize + renderer.getLegendTextSize();
        float x = left;
        for (int i = 0; i < titles.length && i < renderer.getSeriesRendererCount(); i++) {
            SimpleSeriesRenderer r = renderer.getSeriesRendererAt(i);
            paint.setColor(r.getColor());
            drawLegendShape(canvas, r, x, baseline - renderer.getLegendTextSize() / 3, i, paint);
            x += getLegendShapeWidth(i) + 5;
            String title = titles[i] == null ? "" : titles[i];
            canvas.drawText(title, x, baseline, paint);
            x += paint.measureText(title) + 10;
        }
        return legendSize;
    }

    /** Draws the legend shape of a series: a short line through x, y. */
    public void drawLegendShape(Canvas canvas, SimpleSeriesRenderer renderer, float x, float y, int seriesIndex,
            Paint paint) {
        canvas.drawLine(x, y, x + getLegendShapeWidth(seriesIndex), y, paint);
    }

    /** The width of the legend shape of a series. */
    public int getLegendShapeWidth(int seriesIndex) {
        return 20;
    }

    /** Draws text; each line after a line break is drawn one text height lower. */
    public void drawString(Canvas canvas, String text, float x, float y, Paint paint) {
        if (text == null)
            return;
        String[] lines = text.split("\n");
        float lineHeight = paint.getTextSize();
        for (int i = 0; i < lines.length; i++) {
            canvas.drawText(lines[i], x, y + i * lineHeight, paint);
        }
    }

    /** Draws text wrapped to width, with its top left corner at x, y. */
    public void drawMultilineText(Canvas canvas, String text, int x, int y, TextPaint paint, int width) {
        if (width <= 0)
            return;
        StaticLayout layout = new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
        canvas.save();
        canvas.translate(x, y);
        layout.draw(canvas);
        canvas.restore();
    }

    /** Draws an axis tick label; each line after a line break is labelHeight lower. */
    public void drawTickLabel(Canvas canvas, String label, float x, float y, Paint paint, int labelHeight) {
        if (label == null)
            return;
        String[] lines = label.split("\n");
        for (int i = 0; i < lines.length; i++) {
            canvas.drawText(lines[i], x, y + i * labelHeight, paint);
        }
    }

    /** The tick label of a value: whole numbers without a fraction. */
    public String getLabel(double value) {
        if (value == Math.rint(value) && !Double.isInfinite(value))
            return Long.toString((long) value);
        return Double.toString(value);
    }
}

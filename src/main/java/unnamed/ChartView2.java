package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.veldefen.ui.BaseApplication;

import org.achartengine.chart.BarChart_;
import org.achartengine.model.XYMultipleSeriesDataset_;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * Painter of price and study series: lines, dots, candlesticks and OHLC/HLC bars, as named by
 * the chart type (see ChartTypes). Each point brings one screen y for each drawn value column;
 * for the bar types these are open, high, low and close.
 */
public class ChartView2 extends AbstractChartPainter {

	public String type = "Line_";
	public BarChart_ candles = new BarChart_();
	public Path path = new Path();

	public ChartView2(String type) {
		this.type = type;
	}

	public ChartView2(XYMultipleSeriesDataset_ dataset, XYMultipleSeriesRenderer renderer) {
		super(dataset, renderer);
	}

	@Override
	public String getChartType() {
		return type;
	}

	@Override
	public void drawSeriesLine(Canvas canvas, Paint paint, float[] xs, float[] ys, SimpleSeriesRenderer seriesRenderer,
			float yAxisValue, int seriesNr, int startIndex, int pointCount) {
		int columns = seriesRenderer.getColumns().length;
		float width = paint.getStrokeWidth();
		paint.setColor(seriesRenderer.getColor());
		// a selected series is drawn twice as thick
		paint.setStrokeWidth((seriesRenderer.isSelected ? 2 : 1) * BaseApplication.density);
		if (columns >= 4 && ("Candlestick".equals(type) || "OHLC".equals(type) || "HLC".equals(type)))
			drawBars(canvas, paint, xs, ys, seriesRenderer, startIndex, pointCount);
		else
			drawLines(canvas, paint, xs, ys, columns, startIndex, pointCount);
		paint.setStrokeWidth(width);
	}

	/** One polyline for each drawn column, broken where values are missing; dots for the dot types. */
	public void drawLines(Canvas canvas, Paint paint, float[] xs, float[] ys, int columns, int startIndex,
			int pointCount) {
		boolean dots = "LineDot".equals(type) || "DotChart".equals(type);
		boolean lines = !"DotChart".equals(type);
		Paint.Style style = paint.getStyle();
		for (int c = 0; c < columns; c++) {
			path.reset();
			boolean open = false;
			for (int k = startIndex; k < pointCount; k++) {
				float y = ys[k * columns + c];
				if (Float.isNaN(y) || Float.isInfinite(y)) {
					open = false;
					continue;
				}
				if (open)
					path.lineTo(xs[k], y);
				else
					path.moveTo(xs[k], y);
				open = true;
				if (dots) {
					paint.setStyle(Paint.Style.FILL);
					canvas.drawCircle(xs[k], y, 2 * BaseApplication.density, paint);
				}
			}
			if (lines) {
				paint.setStyle(Paint.Style.STROKE);
				canvas.drawPath(path, paint);
			}
		}
		paint.setStyle(style);
	}

	/**
	 * Candles and OHLC/HLC bars from the open, high, low and close columns. The half width
	 * follows the point distance, at most the renderer's maxBarWidth.
	 */
	public void drawBars(Canvas canvas, Paint paint, float[] xs, float[] ys, SimpleSeriesRenderer seriesRenderer,
			int startIndex, int pointCount) {
		float half = pointCount > 1 ? Math.abs(xs[1] - xs[0]) * 0.35f : 3;
		if (seriesRenderer instanceof XYSeriesRenderer)
			half = Math.min(half, ((XYSeriesRenderer) seriesRenderer).maxBarWidth);
		half = Math.max(half, 1);
		renderer.halfBar = half;
		Paint.Style style = paint.getStyle();
		paint.setStyle(Paint.Style.FILL);
		for (int k = startIndex; k < pointCount; k++) {
			float open = ys[k * 4];
			float high = ys[k * 4 + 1];
			float low = ys[k * 4 + 2];
			float close = ys[k * 4 + 3];
			if (Float.isNaN(high) || Float.isNaN(low))
				continue;
			float x = xs[k];
			if ("Candlestick".equals(type)) {
				candles.drawBar(canvas, x, high, x, low, half, 0, k, paint, open, close);
			} else {
				paint.setColor(seriesRenderer.getColor());
				canvas.drawLine(x, high, x, low, paint);
				if ("OHLC".equals(type))
					canvas.drawLine(x - half, open, x, open, paint);
				canvas.drawLine(x, close, x + half, close, paint);
			}
		}
		paint.setStyle(style);
	}
}

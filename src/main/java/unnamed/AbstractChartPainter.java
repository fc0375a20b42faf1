package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.graphics.Region;
import android.text.TextPaint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.achartengine.chart.BarChart_;
import org.achartengine.model.Line;
import org.achartengine.model.Point;
import org.achartengine.model.XYMultipleSeriesDataset_;
import org.achartengine.model.XYSeries_;
import org.achartengine.renderer.BasicStroke;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.study.AbstractStudy;

public abstract class AbstractChartPainter extends BaseChart {

	public ChartView helper;

	public AnnotationPainter annotations = new AnnotationPainter(this);
	public int mode;
	public AbstractChartPainter parent;
	public XYMultipleSeriesDataset_ dataset;
	public XYMultipleSeriesRenderer renderer;
	public SeriesLayout layout = new SeriesLayout(this);
	public ViewRange range = new ViewRange();

	public AbstractChartPainter() {
	}

	public AbstractChartPainter(XYMultipleSeriesDataset_ dataset, XYMultipleSeriesRenderer renderer) {
		this.dataset = dataset;
		this.renderer = renderer;
		ChartMath.init();
		AbstractStudy.configureFormat();
	}

	/**
	 * A chart whose series are drawn by painters of the given types, one type per series.
	 */
	public AbstractChartPainter(XYMultipleSeriesDataset_ dataset, XYMultipleSeriesRenderer renderer, String[] types) {
		this(dataset, renderer);
		for (int i = 0; i < types.length; i++)
			putPainter(types[i], i);
	}

	/** The painter of each series of the dataset, by series index. */
	public ArrayList<AbstractChartPainter> painters = new ArrayList<AbstractChartPainter>();

	/**
	 * Draws the series at index with a new painter of the named type (see ChartTypes) and
	 * returns that painter.
	 */
	public synchronized AbstractChartPainter setSeriesType(String type, int index) {
		return putPainter(type, index);
	}

	/** Puts a new painter of the named type at index; the constructor uses it too. */
	public final AbstractChartPainter putPainter(String type, int index) {
		AbstractChartPainter painter;
		if ("BarForest".equals(type))
			painter = new BarForestChart();
		else if (ChartConstants.chartType.equals(type))
			painter = new BarChart_();
		else
			painter = new ChartView2(type);
		painter.setDatasetAndRenderer(dataset, renderer);
		painter.parent = this;
		painter.mode = mode;
		while (painters.size() <= index)
			painters.add(null);
		painters.set(index, painter);
		return painter;
	}

	/** The painter of the series at index, or null. */
	public AbstractChartPainter getSeriesRenderer(int index) {
		return index < painters.size() ? painters.get(index) : null;
	}

	/**
	 * Adds the series of another chart to this one; they are drawn by that chart on their own
	 * scales of this chart's layout.
	 */
	public synchronized void addChart(AbstractChartPainter chart) {
		chart.parent = this;
		while (painters.size() < dataset.getSeriesCount())
			painters.add(null);
		for (int i = 0; i < chart.dataset.getSeriesCount(); i++) {
			XYSeries_ series = chart.dataset.getSeriesAt(i);
			int scale = series.getScaleNumber();
			dataset.addSeries(series);
			renderer.addSeriesRenderer(chart.renderer.getSeriesRendererAt(i));
			renderer.setYAxisAlign(chart.renderer.getYAxisAlign(scale), scale);
			renderer.setYLabelsAlign(chart.renderer.getYLabelsAlign(scale), scale);
			painters.add(chart);
		}
		layout.bounds = null;
	}

	/** Removes the series of the added charts whose mode is the given one. */
	public synchronized void removeCharts(int mode) {
		for (int i = painters.size() - 1; i >= 0; i--) {
			AbstractChartPainter chart = painters.get(i);
			if (chart != null && chart != this && chart.parent == this && chart.mode == mode) {
				renderer.renderers.remove(renderer.getSeriesRendererAt(i));
				dataset.removeSeries(dataset.getSeriesAt(i));
				painters.remove(i);
			}
		}
		layout.bounds = null;
	}

	/** Goes back to the plain layout, with each scale at its default height. */
	public void resetView() {
		layout.savedRatios = null;
		layout.bounds = null;
		if (helper != null)
			helper.requestRedraw();
	}

	public abstract String getChartType();

	public void drawRotatedText(Canvas canvas, String text, float x, float y, Paint paint, float extraAngle) {
		float angle = -renderer.getOrientation().getAngle() + extraAngle;

		// Rotating back by the same angle around the same pivot leaves the canvas unchanged for
		// later drawing. An angle of zero skips both rotations.
		if (angle != 0) {
			canvas.rotate(angle, x, y);
		}

		drawString(canvas, text, x, y, paint);

		if (angle != 0) {
			canvas.rotate(-angle, x, y);
		}
	}

	public void drawXLabel(Canvas canvas, TextPaint textPaint, int scaleNumber, int top, int bottom, int right, int left) {
		textPaint.setColor(renderer.getTextColor());
		textPaint.setTextSize(renderer.getLegendTextSize());
		textPaint.setTextAlign(Paint.Align.LEFT);
		String label = renderer.getScaleTitle(scaleNumber);
		if (label != null) {
			drawMultilineText(canvas, label, left + 5, top, textPaint, right - left);
		}
	}

	public void drawXTicks(List<Double> assetValues, Double[] axisCoordinates, Canvas canvas,
			Paint paint, float left, int top, int bottom, double xPixelsPerUnit,
			double minX, double maxX) {
		int length = assetValues.size();
		final boolean displayAxisLabels = renderer.isShowLabels();
		final boolean displayAxisGrid = renderer.isShowGridX();
		paint.setTextSize(renderer.getLabelsTextSize());
		float labelsHeight = renderer.getLabelsTextSize();
		for (int i = 0; i < length; i++) {
			double assetValue = assetValues.get(i);
			// With left 100, 5 px per unit and minX 20, a value of 30 lands at x 150.
			float coord = (float) (left + xPixelsPerUnit * (assetValue - minX));
			if (displayAxisLabels) {
				paint.setColor(renderer.getAxesColor());
				// The tick runs a third of labelsHeight below the bottom, and the label baseline
				// sits at 4/3 of labelsHeight.
				canvas.drawLine(coord, bottom, coord, bottom
						+ labelsHeight / 3, paint);

				drawTickLabel(canvas, getLabel(assetValue), coord, bottom
						+ 4 * labelsHeight / 3f, paint,
						(int) labelsHeight);
			}
			if (displayAxisGrid) {
				paint.setColor(renderer.getGridColor());
				canvas.drawLine(coord, bottom, coord, top, paint);
			}
		}
		drawXTickLabels(axisCoordinates, canvas, paint, displayAxisLabels, left, top, bottom, xPixelsPerUnit, minX, maxX);
	}

	public void drawXTickLabels(Double[] axisCoordinates, Canvas canvas, Paint paint, boolean displayAxisLabels, float left, int top, int bottom, double xPixelsPerUnit, double minX, double maxX) {
		final boolean displayAxisGrid = renderer.isShowCustomTextGrid();
		float labelsHeight = renderer.getLabelsTextSize();

		if (displayAxisLabels) {
			paint.setColor(renderer.getAxesColor());
			for (Double xLabel : axisCoordinates) {
				// Values outside minX..maxX are skipped, so no tick falls outside the plot.
				if ((xLabel >= minX) && (xLabel <= maxX)) {
					float coord = (float) (left + xPixelsPerUnit * (xLabel - minX));
					// draw ticks of XTickValues
					paint.setColor(renderer.getAxesColor());
					canvas.drawLine(coord, bottom, coord, bottom
							+ labelsHeight / 3, paint);
					paint.setColor(renderer.labelsColor);
					canvas.drawText(renderer.getXTextLabel(xLabel), coord,
							bottom + 4 * labelsHeight / 3, paint);
					if (displayAxisGrid) {
						paint.setColor(renderer.getGridColor());
						canvas.drawLine(coord, bottom, coord, top, paint);
					}
				}
			}
		}
	}

	public void drawYTicks(List<Double> assetValues, Canvas canvas, Paint paint, int scaleNumber, int left,
			int right, int bottom, double yPixelsPerUnit, double minY) {
		final boolean displayAxisGrid = renderer.isShowGridY();
		final boolean displayAxisLabels = renderer.isShowLabels();
		final float vAlignLabels = renderer.getLabelsTextSize() / 3;
		final Paint.Align align = renderer.getYAxisAlign(scaleNumber);
		paint.setTextAlign(renderer.getYLabelsAlign(scaleNumber));
		paint.setTextSize(renderer.getLabelsTextSize());
		int length = assetValues.size();
		for (int i = 0; i < length; i++) {
			double assetValue = assetValues.get(i);
			float modelAssetValue = (float) (bottom - yPixelsPerUnit
					* (assetValue - minY));
			// A value for which U0 gives a string is left out here. drawYLabelBoxes draws that
			// string in a box instead.
			boolean isInChart = renderer.getLabelBox(assetValue, scaleNumber) != null;
			if (displayAxisLabels && !isInChart) {
				paint.setColor(renderer.getYLabelsColor(scaleNumber));
				// With LEFT, getLabelOffset is -4, so the tick runs from left - 4 to left and the
				// text sits at left - 8. Otherwise the tick runs from right to right + 4 and the
				// text sits at right + 8.
				if (align == Paint.Align.LEFT) {
					canvas.drawLine(left + getLabelOffset(align), modelAssetValue,
							left, modelAssetValue, paint);
					paint.setColor(renderer.labelsColor);
					canvas.drawText(ChartMath.format(assetValue), left
									+ 2 * getLabelOffset(align),
							modelAssetValue + vAlignLabels, paint);
				} else {
					canvas.drawLine(right, modelAssetValue, right
							+ getLabelOffset(align), modelAssetValue, paint);
					paint.setColor(renderer.labelsColor);
					canvas.drawText(ChartMath.format(assetValue), right
									+ 2 * getLabelOffset(align),
							modelAssetValue + vAlignLabels, paint);
				}
			}
			if (displayAxisGrid) {
				paint.setColor(renderer.getGridColor());
				canvas.drawLine(left, modelAssetValue, right,
						modelAssetValue, paint);
			}
		}
	}

	//draw label boxes
	public void drawYLabelBoxes(int scaleNumber, Canvas canvas, Paint paint, int left, int right, int height, float offset) {
		//prepare values to put them into screen
		float vAlignLabels = renderer.getLabelsTextSize() / 3;
		final Paint.Align align = renderer.getYAxisAlign(scaleNumber);
		paint.setStyle(Paint.Style.FILL);
		paint.setTextSize(renderer.getLabelsTextSize());
		final float boxHeight = renderer.getLabelsTextSize() / 2;

		for (Double xLabel : renderer.getLabelBoxPositions(scaleNumber)) {
			// Each entry is used directly as the box's screen y.
			float modelAssetValue = xLabel.floatValue();
			String label = renderer.getLabelBox(xLabel, scaleNumber);
			paint.setColor(renderer.getLabelBoxColor(scaleNumber));

			// draw boxes around values to see them better
			if (scaleNumber == 0) {
				// The previous path effect is restored afterwards, so only this line is dashed.
				PathEffect pe = paint.getPathEffect();
				paint.setPathEffect(renderer.getLabelBoxPath());
				canvas.drawLine(left, modelAssetValue, right + offset, modelAssetValue, paint);
				paint.setPathEffect(pe);
			}

			if (align == Paint.Align.LEFT) {
				canvas.drawRect(left + 1, modelAssetValue + boxHeight, height - 2, modelAssetValue - boxHeight, paint);
			} else {
				canvas.drawRect(right + 1, modelAssetValue + boxHeight, height - 2, modelAssetValue - boxHeight, paint);
			}

			// The box is filled in the W0 color, then its label is written in white on top.
			paint.setColor(Color.WHITE);
			if (align == Paint.Align.LEFT) {
				canvas.drawText(label, left, modelAssetValue
						+ vAlignLabels, paint);
			} else {
				canvas.drawText(label, right, modelAssetValue
						+ vAlignLabels, paint);
			}

		}
	}

	public XYMultipleSeriesDataset_ getDataset() {
		return this.dataset;
	}

	/**
	 * Calculates the tick values, based on the scale and tick count.
	 *
	 * @param min   the range minimum
	 * @param max   the range maximum
	 * @param count the tick count
	 * @return the tick values
	 */
	public List<Double> calcTickValues(double min, double max, int count) {
		return ChartMath.getTickValues(min, max, count);
	}

	/**
	 * Calculates the mapping of tick values, based on the scale and tick count.
	 *
	 * @param min   the range minimum of each scale
	 * @param max   the range maximum of each scale
	 * @return the tick values mapping per scale
	 */
	public Map<Integer, List<Double>> calcTickValuesMap(double[] min, double[] max) {
		Map<Integer, List<Double>> tickValuesMap = new HashMap<Integer, List<Double>>();
		// min and max must have an entry for every rect key.
		for (int i : layout.rects.keySet()) {
			tickValuesMap.put(i, ChartMath.getTickValues(
					min[i], max[i], renderer.getYLabels(i)));
		}
		return tickValuesMap;
	}

	/**
	 * Returns the label offset thus the distance of the tick legend to the x axis.
	 *
	 * @param align the alignment of the axis tick labels
	 * @return the tick legend offset
	 */
	public int getLabelOffset(Paint.Align align) {
		// A negative offset places ticks and text to the left of a LEFT-aligned axis.
		return align == Paint.Align.LEFT ? -4 : 4;
	}

	/**
	 * Returns the chart renderer.
	 *
	 * @return the chart renderer
	 */
	public XYMultipleSeriesRenderer getRenderer() {
		return this.renderer;
	}

	/**
	 * Draws the lines of all data series.
	 *
	 * @param canvas      the canvas which line will be draw
	 * @param paint       Paint drawer
	 * @param seriesCount how many series
	 * @param minXs       X Axis min values
	 * @param maxXs       X Axis max values
	 * @param minYs       Y Axis min values
	 * @param bottom      bottom border of each scale
	 * @param left        left border of each scale
	 * @param ppuY        pixels per unit Y
	 * @param ppuX        pixels per unit X
	 * @param startIndex  first index of a data series
	 * @param endIndex    last index of a data series
	 * @param offset      screen offset of the last data item
	 * @return whether any series has been drawn
	 */
	public boolean drawSeriesLines(Canvas canvas, Paint paint, int seriesCount, double[] minXs, double[] maxXs,
			double[] minYs, int[] bottom, int[] left, double[] ppuY, double[] ppuX,
			int startIndex, int endIndex, float offset) {
		canvas.save();
		canvas.getClipBounds();
		float[] xPoints = null;
		float[] yPoints = null;
		float baseY;

		boolean hasPoints = false;
		boolean isSet = false;

		for (int nr = 0; nr < seriesCount; nr++) {
			//draw line's series
			SimpleSeriesRenderer seriesRenderer = renderer.getSeriesRendererAt(nr);
			XYSeries_ series = dataset.getSeriesAt(nr);
			// yPoints holds xArrayCount floats per point, interleaved: array i of point j sits at
			// (j - startIndex) * xArrayCount + i. With 4 arrays and startIndex 10, array 2 of
			// point 12 lands at 2*4+2 = 10. The buffer is only grown, never shrunk, and is shared
			// by every series drawn in one call.
			int scaleNr = series.getScaleNumber();
			Rect curRect = layout.rects.get(scaleNr);

			double baseXPixelsPerUnit = ppuX[0];
			double pixelsPerUnit = ppuY[scaleNr];
			double baseMinX = minXs[0];
			double baseMinY = minYs[scaleNr];
			//x distance between two neighbouring points
			float baseXPixelsPerUnitCasted = (float) baseXPixelsPerUnit;

			if (seriesRenderer.mYPointsLabeled != -1) {
				renderer.clearLabelBoxes(scaleNr);
			}

			// A scale whose y range came out as zero keeps 0 pixels per unit and is skipped here.
			if (pixelsPerUnit == 0)
				continue;
			int length = series.size2();
			double[][] xyDoubles = series.mXY.columns;
			if (length == 0) continue;
			// A series that ends before the first shown index has nothing to draw.
			if (length <= startIndex || xyDoubles.length == 0) continue;
			// endIndex is clamped to the last point. With startIndex 10, endIndex 50 and 30
			// points, lastIndex is 29 and pointCount is 20.
			int lastIndex = (endIndex >= length) ? (length - 1) : endIndex;

			int rendererStartIndex = seriesRenderer.startIndex;
			int pointCount = (lastIndex - startIndex + 1);
			// This is the number of leading points to skip when the series renderer starts later
			// than the view. A renderer start of 15 with startIndex 10 gives 5.
			int startIndexDataSet = (rendererStartIndex > startIndex) ? (rendererStartIndex - startIndex) : 0;
			int[] ordReverseAryList = seriesRenderer.getColumns();
			int xArrayCount = (ordReverseAryList.length);
			if (yPoints == null || yPoints.length < xArrayCount * pointCount) {
				yPoints = new float[(xArrayCount * pointCount)];
			}
			// Starting at -xArrayCount (plus i) and adding xArrayCount before each write puts the
			// first write at slot i. If nothing is written, yIndex stays negative, and the check
			// after the loops depends on that.
			int baseTemp = -xArrayCount;
			int baseLeft = left[scaleNr];
			double baseBottom = bottom[scaleNr];
			// baseY is the screen y of the value zero on this scale. It is passed down as the axis
			// value.
			baseY = (float) (baseBottom - pixelsPerUnit * (0 - baseMinY));
			// X positions are rebuilt only when the x step changed or the buffer is too small.
			// isSet starts false on every call, so the first series always rebuilds them. Later
			// series in the same call reuse them, including the first series' left border and
			// offset.
			if (range.lastOffset != baseXPixelsPerUnitCasted || xPoints == null || xPoints.length < pointCount) {
				xPoints = new float[pointCount];
				isSet = false;
			}

			int yLimitPos;
			int j;
			int yIndex;
			if (!isSet) {
				// X comes from the point index, not from the stored x values: each index step adds
				// one x unit of pixels. With left 100, offset 0, 5 px per unit, minX 0 and
				// startIndex 10, the first point is at 150 and the next at 155.
				float baseX = (float) (baseLeft + offset + baseXPixelsPerUnit * (startIndex - baseMinX));

				range.lastOffset = baseXPixelsPerUnitCasted;
				yLimitPos = xyDoubles[ordReverseAryList[0]].length - 1;
				// Each y array is read only up to its own last index, so a shorter array is never
				// read past its end.
				if (lastIndex <= yLimitPos) yLimitPos = lastIndex;
				yIndex = baseTemp;
				for (j = startIndex; j <= yLimitPos; j++, baseX += baseXPixelsPerUnitCasted) {
					xPoints[j - startIndex] = baseX;
					// Y
					yIndex += xArrayCount;
					// Screen y grows downward. With bottom 500, 2 px per unit and minY 100, a
					// value of 150 maps to 500 - 2*50 = 400.
					yPoints[yIndex] = (float) (baseBottom - pixelsPerUnit
							* ((xyDoubles[ordReverseAryList[0]][j]) - baseMinY));
				}
				// remaining y arrays of the series
				for (int i = 1; i < xArrayCount; i++) {
					yLimitPos = xyDoubles[ordReverseAryList[i]].length - 1;
					if (lastIndex <= yLimitPos) yLimitPos = lastIndex;
					for (j = startIndex, yIndex = baseTemp + i; j <= yLimitPos; j++) {
						yIndex += xArrayCount;
						yPoints[yIndex] = (float) (baseBottom - pixelsPerUnit
								* ((xyDoubles[ordReverseAryList[i]][j]) - baseMinY));
					}
				}
				isSet = true;
			} else {
				yIndex = baseTemp;
				j = 0;
				for (int i = 0; i < xArrayCount; i++) {
					yLimitPos = xyDoubles[ordReverseAryList[i]].length - 1;
					if (lastIndex <= yLimitPos) yLimitPos = lastIndex;
					for (j = startIndex, yIndex = baseTemp + i; j <= yLimitPos; j++) {
						yIndex += xArrayCount;
						yPoints[yIndex] = (float) (baseBottom - pixelsPerUnit
								* ((xyDoubles[ordReverseAryList[i]][j]) - baseMinY));
					}
				}
			}

			// yIndex is left on the last slot written for the last y array, and j is one past the
			// last index read, so the label uses the last visible point.
			if (yPoints.length > 0 && yIndex >= 0) {
				int labeledIndex = seriesRenderer.mYPointsLabeled;
				if (labeledIndex != -1) {
					renderer.addLabelBox(yPoints[yIndex],
							ChartMath.format(xyDoubles[labeledIndex][j - 1]), scaleNr);
				}
				// Each series is clipped to its own scale rectangle. The outer save and restore
				// undo whatever the loop leaves on the canvas.
				canvas.save();
				canvas.clipRect(curRect);
				drawSeriesWithStroke(series, canvas, paint, xPoints, yPoints,
						seriesRenderer, baseY, nr, startIndexDataSet, pointCount);
				canvas.restore();

			}
			// This is set even when the drawing step above was skipped.
			hasPoints = true;
		}
		canvas.restore();
		return hasPoints;
	}

	/**
	 * @param dataset  the charting data
	 * @param renderer the multiple series renderer
	 */
	public void setDatasetAndRenderer(XYMultipleSeriesDataset_ dataset,
			XYMultipleSeriesRenderer renderer) {
		this.dataset = dataset;
		this.renderer = renderer;
	}

	public final void applyPaintStyle(Paint.Cap cap, Paint.Join join, float miter, Paint.Style style,
			PathEffect pathEffect, Paint paint) {
		paint.setStrokeCap(cap);
		paint.setStrokeJoin(join);
		paint.setStrokeMiter(miter);
		paint.setPathEffect(pathEffect);
		paint.setStyle(style);
	}

	/**
	 * Converts screen X-Y coordinates to values.
	 *
	 * @param x X pixel value on screen
	 * @param y Y pixel value on screen
	 * @return X value, Y value pair
	 */
	public double[] screenToValues(float x, float y) {
		return screenToValuesAt(x, y, 0);
	}

	/**
	 * Converts screen X-Y coordinates to values for specified scaleNumber
	 *
	 * @param x           X pixel value on screen
	 * @param y           Y pixel value on screen
	 * @param scaleNumber Y scale number
	 * @return X value, Y value pair
	 */
	public double[] screenToValuesAt(float x, float y, int scaleNumber) {
		//transform the screen point to for the current scaleNumber
		double scaleWeight = layout.getWeight(scaleNumber);
		// This is the inverse of valuesToScreen, and both pad y the same way drawChart does. With
		// rect left 100, width 400 and x range 0..200, screen x 300 gives value 100. Y is flipped,
		// so the rect's top maps to maxY.
		double minX = renderer.getXAxisMin(0);
		double maxX = renderer.getXAxisMax(0);
		double minY = renderer.getYAxisMin(scaleNumber) - scaleWeight;
		double maxY = renderer.getYAxisMax(scaleNumber) + scaleWeight;
		if (scaleNumber == 0)
			maxY += layout.weightFor(scaleNumber);//offset first scale
		Rect r = layout.getRect(scaleNumber);

		return new double[]{(x - r.left) * (maxX - minX) / r.width() + minX,
				(r.top + r.height() - y) * (maxY - minY) / r.height() + minY};

	}

	/**
	 * Converts values to screen X-Y coordinates.
	 *
	 * @param values      x and y values of point in chart
	 * @param scaleNumber Y scale number
	 * @return X pixel value on screen and Y value pair
	 */
	public double[] valuesToScreen(double[] values, int scaleNumber) {
		//transform value to the screen point the current scaleNumber
		double scaleWeight = layout.getWeight(scaleNumber);
		double minX = renderer.getXAxisMin(0);
		double maxX = renderer.getXAxisMax(0);
		double minY = renderer.getYAxisMin(scaleNumber) - scaleWeight;
		double maxY = renderer.getYAxisMax(scaleNumber) + scaleWeight;
		if (scaleNumber == 0)
			maxY += layout.weightFor(scaleNumber);//offset first scale
		Rect r = layout.getRect(scaleNumber);
		// A scale without a rect maps every value to (0, 0).
		if (r == null)
			return new double[]{0, 0};

		return new double[]{(values[0] - minX) * r.width() / (maxX - minX) + r.left,
				(maxY - values[1]) * r.height() / (maxY - minY) + r.top};

	}

	/**
	 * Keeps the crosshair X inside the shown range.
	 */
	public void clampCrosshair() {
		// This keeps mX within min + 1 .. max. With min 10 and max 50, 5 becomes 11 and 60 becomes
		// 50.
		if (renderer.crosshair.mX > range.max)
			renderer.crosshair.mX = range.max;
		else if (renderer.crosshair.mX < range.min + 1)
			renderer.crosshair.mX = range.min + 1;
	}

	/**
	 * Draws the chart on the canvas.
	 *
	 * @param canvas    the canvas
	 * @param x         the top left x value of the view to draw to
	 * @param y         the top left y value of the view to draw to
	 * @param width     the width of the view to draw to
	 * @param height    the height of the view to draw to
	 * @param paint     Paint drawer
	 * @param textPaint Text Paint drawer
	 */
	public void drawChart(Canvas canvas, int x, int y, int width, int height,
			Paint paint, TextPaint textPaint) {

		paint.setAntiAlias(renderer.isAntialiasing());
		paint.setFilterBitmap(true);
		paint.setDither(true);

		int seriesCount = dataset.getSeriesCount(); //how many series
		int[] margins = renderer.getMargins();//view's margins

		int left = x + margins[1];
		int top = y + margins[0];
		int right = x + width - margins[3];

		LinkedHashMap<Integer, Rect> scales = layout.rects;
		String[] titles = new String[seriesCount];

		for (int i = 0; i < seriesCount; i++) {
			titles[i] = dataset.getSeriesAt(i).getTitle();
		}

		int heightAcum = 0;
		// When isShowLegend() is set, twice getLegendTextSize() is kept free below the plot. The legend is drawn under the
		// same condition.
		if (renderer.isShowLegend()) {
			heightAcum += renderer.getLegendTextSize() * 2;
		}

		int bottom = y + height - margins[2] - heightAcum;
		// The layout is built once, from the first size drawn. Later calls reuse layout.bounds as
		// it is.
		if (layout.bounds == null) {
			layout.bounds = new Rect();
			layout.bounds.set(left, top, right, bottom);
			layout.layoutRects(layout.bounds);
		}

		// The arrays below are indexed by scale number, so their size is the highest scale used by
		// any series plus one: scales 0 and 2 give 3 entries. Every key of layout.rects must be
		// below this count.
		int maxS = -Integer.MAX_VALUE;
		for (int i = 0; i < seriesCount; i++)
			maxS = Math.max(maxS, dataset.getSeriesAt(i).getScaleNumber());//how many scales
		int scalesCount = ++maxS;
		if (scalesCount < 0)
			return; //view |must have| any scale
		int[] left_borders = new int[scalesCount];//left borders of each scale
		int[] top_borders = new int[scalesCount];//top borders of each scale
		int[] right_borders = new int[scalesCount];//right borders of each scale
		int[] bottom_borders = new int[scalesCount];//bottom borders of each scale
		left_borders[0] = left;//the first scale's borders is the rendering area's
		top_borders[0] = top;
		right_borders[0] = right;
		bottom_borders[0] = bottom;
		int nonEmptyScales = 0;//non-empty scales count
		int scaleHeight = (int) renderer.getYLabelSpacing();
		int rt = 0;
		for (Integer scaleNr : scales.keySet()) {
			Rect scaleRect = scales.get(scaleNr);
			left_borders[scaleNr] = scaleRect.left;//the scale's area left
			top_borders[scaleNr] = scaleRect.top;//the scale's area top
			right_borders[scaleNr] = scaleRect.right;//the scale's area right
			bottom_borders[scaleNr] = scaleRect.bottom;//the scale's area bottom
			if (scaleRect.height() > 0)
				nonEmptyScales++;
			//acceptable height's values for ensuring the first scale height
			rt = 1 + scaleRect.height() / scaleHeight;
			// For example, a 300 px rect with T0 of 50 gives rt = 7.
			renderer.setYLabels(rt, scaleNr);
		}
		LinkedHashMap<Integer, Rect> clonedScales = (LinkedHashMap<Integer, Rect>) layout.rects.clone();

		// This is at least 1, so later code never sees zero non-empty scales.
		nonEmptyScales = nonEmptyScales != 0 ? nonEmptyScales : 1;
		//background of the whole view
		drawBackground(renderer, canvas, x, y, width, height, paint, false, 0);

		double[] minXs = new double[scalesCount];
		double[] maxXs = new double[scalesCount];
		double[] minYs = new double[scalesCount];
		double[] maxYs = new double[scalesCount];
		double[] bufferMaxXs = new double[scalesCount];
		double[] bufferMinXs = new double[scalesCount];
		boolean[] minXsetting = new boolean[scalesCount];
		boolean[] maxXsetting = new boolean[scalesCount];
		boolean[] minYsetting = new boolean[scalesCount];
		boolean[] maxYsetting = new boolean[scalesCount];

		//set up the ranges of each scale
		for (int i : clonedScales.keySet()) {
			// The buffers start at the extremes so that the first auto-ranged series of a scale
			// always seeds them.
			bufferMaxXs[i] = Double.MIN_VALUE;
			bufferMinXs[i] = Double.MAX_VALUE;
			minXs[i] = renderer.getXAxisMin(i);
			maxXs[i] = renderer.getXAxisMax(i);
			minYs[i] = renderer.getYAxisMin(i);
			maxYs[i] = renderer.getYAxisMax(i);
			minXsetting[i] = renderer.isMinXSet(i);
			maxXsetting[i] = renderer.isMaxXSet(i);
			minYsetting[i] = renderer.isMinYSet(i);
			maxYsetting[i] = renderer.isMaxYSet(i);
		}

		int startIndex = 0;
		int endIndex = 0;
		double yMin, yMax;

		//set-up Y Scale
		for (int nr = 0; nr < seriesCount; nr++) {

			//get one series
			XYSeries_ series = dataset.getSeriesAt(nr);
			int scaleNr = series.getScaleNumber();
			if (series.size2() == 0) {
				//in case there isn't any points
				continue;
			}

			//calculate series' range which are editable
			if (!minXsetting[scaleNr]) {
				double curMinX = series.getMinX();

				minXs[scaleNr] = Math.min(minXs[scaleNr], curMinX);
			}
			if (!maxXsetting[scaleNr]) {
				double curMaxX = series.getMaxX();

				maxXs[scaleNr] = Math.max(maxXs[scaleNr], curMaxX);
			}
			if (!minYsetting[scaleNr]) {
				yMin = series.getMinY();
				minYs[scaleNr] = Math.min(minYs[scaleNr], (float) yMin);

			}
			if (!maxYsetting[scaleNr]) {
				yMax = series.getMaxY();
				maxYs[scaleNr] = Math.max(maxYs[scaleNr], (float) yMax);
			}
			// When scale 0 spans fewer than 5 x units, it is widened to the first series' x bounds
			// and handed to C1 and A1.
			if (nr == 0 && (maxXs[0] - minXs[0] < 5)) {
				minXs[nr] = Math.min(minXs[scaleNr], series.getMinX());

				maxXs[nr] = Math.max(maxXs[scaleNr], series.getMaxX());
				renderer.setXAxisMin(minXs[nr]);
				renderer.setXAxisMax(maxXs[nr]);
			}

			// The index window is taken only once, from the first non-empty series' scale. It is
			// clamped to non-negative values and widened to at least 5 indices: an x range of 2..4
			// gives startIndex 0 and endIndex 9.
			if (startIndex == 0 && endIndex == 0) {
				startIndex = (int) minXs[scaleNr];
				endIndex = (int) maxXs[scaleNr];
				if (startIndex < 0)
					startIndex = 0;
				if (endIndex < 0) {
					endIndex = 0;
				}
				if (Math.abs(endIndex - startIndex) < 5) {
					endIndex = Math.abs(endIndex) + 5;
					startIndex = 0;
				}
			}

			// With b1() set, the y range of each scale becomes the union of the visible y ranges
			// of its series, replacing the configured range.
			if (renderer.isAutoYRange()) {
				if (startIndex >= 0) {
					// Only the first series has its end clamped to its own last point.
					int rangeEnd = nr == 0 ? Math.min(endIndex, series.size2() - 1) : endIndex;
					double[] yRange = series.getRange(startIndex, rangeEnd);
					// A flat range is padded by 10% of its value, so 50 becomes 45..55. A flat
					// range at 0 stays 0..0 and leaves that scale's pixels per unit at 0.
					if (yRange[0] == yRange[1]) {
						yRange[0] = yRange[0] - yRange[0] * .1;
						yRange[1] = yRange[1] + yRange[1] * .1;
					}
					if (bufferMinXs[scaleNr] == Double.MAX_VALUE)
						bufferMinXs[scaleNr] = yRange[0];
					if (bufferMaxXs[scaleNr] == Double.MIN_VALUE)
						bufferMaxXs[scaleNr] = yRange[1];

					if (yRange[0] <= bufferMinXs[scaleNr]) {
						bufferMinXs[scaleNr] = yRange[0];
						minYs[scaleNr] = yRange[0];
						renderer.setYAxisMin(yRange[0], scaleNr);
					}
					if (yRange[1] >= bufferMaxXs[scaleNr]) {
						bufferMaxXs[scaleNr] = yRange[1];
						maxYs[scaleNr] = yRange[1];
						renderer.setYAxisMax(yRange[1], scaleNr);
					}
				}
			}
		}//set-up Y Scale

		// These are stored before clampCrosshair, which reads them.
		range.min = startIndex;
		range.max = endIndex;

		double[] xPixelsPerUnitRateByScaleNr = new double[scalesCount];
		double[] pixelsPerUnitByScaleNr = new double[scalesCount];
		//pixels per unit for each scale
		for (Integer scaleNr : clonedScales.keySet()) {
			// This padding must match screenToValuesAt and valuesToScreen, or converted points
			// would not line up with the drawn series.
			double scaleWeight = layout.getWeight(scaleNr);
			minYs[scaleNr] = minYs[scaleNr] - scaleWeight;
			maxYs[scaleNr] = maxYs[scaleNr] + scaleWeight;
			if (scaleNr == 0)
				maxYs[scaleNr] += layout.weightFor(scaleNr);//offset first scale
			// For example, 600 px across x values 0..120 gives 5 px per unit. A zero-width range
			// leaves the rate at 0.
			if (maxXs[scaleNr] - minXs[scaleNr] != 0)
				xPixelsPerUnitRateByScaleNr[scaleNr] = (float) ((right_borders[scaleNr] - left_borders[scaleNr]) / (maxXs[scaleNr] - minXs[scaleNr]));//pixels per X unit

			if (maxYs[scaleNr] - minYs[scaleNr] != 0) {
				double pixelPerUnit = (bottom_borders[scaleNr] - top_borders[scaleNr]) / (maxYs[scaleNr] - minYs[scaleNr]);//pixels per Y unit
				pixelsPerUnitByScaleNr[scaleNr] = (float) pixelPerUnit;//pixels per Y unit
			}
		}
		renderer.ppuX = xPixelsPerUnitRateByScaleNr[0];
		renderer.ppuY = pixelsPerUnitByScaleNr;
		float offset = 0;
		// When the view is scrolled (startIndex > 0), all x drawing is shifted by offset. If the
		// window does not end at the last data point and its end fits, the last shown point is
		// moved to halfBar + 1 px from the right border. With right 800, lastX 700 and halfBar 5,
		// the offset is 94.
		if (startIndex > 0) {
			float lastX = (float) (left + xPixelsPerUnitRateByScaleNr[0] * ((double) (endIndex - startIndex)));
			if ((endIndex != (dataset.getSeriesAt(0).size2() - 1)) && (lastX <= right_borders[0])) {
				offset = right_borders[0] - lastX - renderer.halfBar - 1;
			} else {
				float halfBar = renderer.halfBar;
				// If the last point's half bar would cross the right border, the shift becomes
				// right - lastX - 2*halfBar + 3. With lastX 790 and halfBar 6, that gives 1.
				if (lastX + halfBar > right_borders[0]) {
					offset = right_borders[0] - lastX - halfBar * 2 + 3;
				}
			}
		}
		renderer.offsetX = offset;

		//start drawing the canvas
		//bottom
		drawBackground(renderer, canvas, x, bottom, width, y + height - bottom, paint,
				true, renderer.getMarginsColor());
		//top
		drawBackground(renderer, canvas, x, y, width, (margins[0]),
				paint, true, renderer.getMarginsColor());
		//left
		drawBackground(renderer, canvas, x, y, (left - x), (height), paint, true,
				renderer.getMarginsColor());
		//right
		drawBackground(renderer, canvas, right, y, (margins[3]),
				(height), paint, true, renderer.getMarginsColor());

		if (isLabelsVisible()) {
			onSeriesEnd(endIndex);
		}

		//keep the crosshair inside the shown range
		if (renderer.crosshair.isEnabled)
			clampCrosshair();

		boolean showAxisLabels = renderer.isShowLabels();//display the X labels's name
		boolean showAxisGrid = renderer.isShowGridY();//should show the background grids

		// Tick values are computed only when labels or the grid are shown. The x tick count is the
		// view width divided by getXLabelSpacing(): 600 / 100 gives 6.
		if (showAxisLabels || showAxisGrid) {
			List<Double> xTickValues = calcTickValues(minXs[0], maxXs[0],
					(int) (width / renderer.getXLabelSpacing()));
			Map<Integer, List<Double>> yTickValuesMap = calcTickValuesMap(minYs, maxYs);
			// X ticks take the same shift as the series so they line up with the points.
			float left2 = left + offset;
			if (showAxisLabels) {
				paint.setColor(renderer.getAxesColor());
				paint.setTextSize(renderer.getLabelsTextSize());
				paint.setTextAlign(renderer.getXLabelsAlign());
				if (renderer.getXLabelsAlign() == Paint.Align.LEFT) {
					left2 += renderer.getLabelsTextSize() / 4;
				}
			}
			drawXTicks(xTickValues, renderer.getXTextLabelLocations(), canvas, paint, left2, top, bottom,
					xPixelsPerUnitRateByScaleNr[0], minXs[0], maxXs[0]);

			int colCount = 0;
			for (int scaleNumber : clonedScales.keySet()) {
				colCount++;
				//draw zoom buttons based on each Y scale
				drawZoomButtons(
						canvas, paint,
						scaleNumber, //current Y axis
						//position of this scale
						colCount,
						//number of scales
						clonedScales.size(),
						//number of non-empty scales
						nonEmptyScales,
						bottom_borders[scaleNumber],//borders bottom
						top_borders[scaleNumber],//and top
						x, x + width); //and the view's horizontal bounds

				List<Double> yTickValues = yTickValuesMap.get(scaleNumber);
				drawYTicks(yTickValues, canvas, paint, scaleNumber, left_borders[scaleNumber], right_borders[scaleNumber],
						bottom_borders[scaleNumber], pixelsPerUnitByScaleNr[scaleNumber], minYs[scaleNumber]);
			}
		}

		// This is drawn before the series, so the series lines appear on top of it.
		drawOverlay(
				canvas, paint, bottom, top, x, x + width);

		//draw data series lines

		drawSeriesLines(canvas, paint, seriesCount, minXs, maxXs, minYs, bottom_borders, left_borders, pixelsPerUnitByScaleNr,
				xPixelsPerUnitRateByScaleNr, startIndex, endIndex, offset);
		paint.setTextAlign(Paint.Align.LEFT);

		// Borders and label boxes come after the series, so they are drawn over them.
		for (Integer scaleNr : clonedScales.keySet()) {
			//paint borders with the related area's scale
			drawPlotBorder(canvas, paint, left_borders[scaleNr], top_borders[scaleNr], right_borders[scaleNr], bottom_borders[scaleNr], scaleNr);
			drawYLabelBoxes(scaleNr, canvas, paint, left, right, width, offset);
		}

		drawFooter(canvas, textPaint, x, width);

		if (renderer.isShowLegend()) {
			drawLegend(canvas,
					renderer, titles, left, right, y,
					width, height, heightAcum, paint, true);
		}

		// Annotations and the crosshair follow the series and borders, so they sit on top. Passing
		// -1 draws the annotations of every scale.
		drawAnnotations(canvas, paint, textPaint, -1, left, right,
				top, bottom,
				offset);

		if (renderer.crosshair.isEnabled) {
			drawCrosshair(canvas, paint, textPaint,
					renderer.crosshair.mScale, left, right, top,
					bottom, offset);
		}

		for (Integer scaleNr : clonedScales.keySet()) {
			drawXLabel(canvas, textPaint, scaleNr, top_borders[scaleNr], bottom_borders[scaleNr], right_borders[scaleNr], left_borders[scaleNr]);
		}

		//save view parameters
		this.range.endIndex = endIndex;
	}

	public void drawPlotBorder(Canvas canvas, Paint paint, int left, int top, int right, int bottom, int scaleNr) {
		//show borders
		if (renderer.isShowBorder()) {
			paint.setColor(renderer.getBorderColor());
			canvas.drawLine(left, bottom, right, bottom, paint);
			canvas.drawLine(left, top, right, top, paint);
			canvas.drawLine(right, top, right, bottom, paint);
			canvas.drawLine(left, top, left, bottom, paint);
		}
	}

	public void drawOverlay(Canvas canvas, Paint paint, int bottom, int top, int left, int right) {
		//implement this on sub class
	}

	public void drawFooter(Canvas canvas, Paint paint, int x, int width) {
		//implement this on sub class
	}

	/**
	 * Draws a data series line.
	 *
	 * @param canvas      the canvas to paint to
	 * @param paint       the paint to be used for drawing
	 * @param xs          the screen x values of the points
	 * @param ys          the screen y values of the points
	 * @param renderer    the series renderer
	 * @param yAxisValue  the screen y of the zero value
	 * @param seriesNr    the series number
	 * @param startIndex  the start index of the rendering points
	 * @param pointCount  the number of points
	 */
	public void drawSeriesLine(Canvas canvas, Paint paint, float[] xs,
			float[] ys, SimpleSeriesRenderer renderer,
			float yAxisValue, int seriesNr,
			int startIndex,
			int pointCount) {
		AbstractChartPainter painter = getSeriesRenderer(seriesNr);
		if (painter != null && painter != this)
			painter.drawSeriesLine(canvas, paint, xs, ys, renderer, yAxisValue, seriesNr, startIndex, pointCount);
	}

	public void drawSeriesWithStroke(XYSeries_ series,
			Canvas canvas, Paint paint, float[] xPoints,
			float[] yPoints, SimpleSeriesRenderer renderer,
			float yAxisValue, int seriesNr,
			int startIndex,
			int pointCount) {
		BasicStroke stroke = renderer.getStroke();
		// Paint state is saved first and restored after drawing, but only when a stroke was
		// applied. Text size and alignment set afterwards stay on the paint.
		Paint.Cap cap = paint.getStrokeCap();
		Paint.Join join = paint.getStrokeJoin();
		float miter = paint.getStrokeMiter();
		PathEffect pathEffect = paint.getPathEffect();
		Paint.Style style = paint.getStyle();
		if (stroke != null) {
			PathEffect effect = null;
			if (stroke.getIntervals() != null) {
				effect = new DashPathEffect(stroke.getIntervals(), stroke
						.getPhase());
			}
			applyPaintStyle(stroke.getCap(), stroke.getJoin(),
					stroke.getMiter(), Paint.Style.FILL_AND_STROKE, effect, paint);
		}
		drawSeriesLine(canvas, paint, xPoints, yPoints,
				renderer, yAxisValue, seriesNr, startIndex, pointCount);
		paint.setTextSize(renderer.getChartValuesTextSize());
		paint.setTextAlign(Paint.Align.CENTER);
		if (stroke != null) {
			applyPaintStyle(cap, join, miter, style,
					pathEffect, paint);
		}
	}

	public boolean isLabelsVisible() {
		return true;
	}

	public void onSeriesEnd(final int endIndex) {
	}

	public double[] drawPointMarker(Canvas canvas, Paint paint,
			TextPaint txtPaint,
			int scaleNr, int leftEdge, int rightEdge,
			int topEdge, int bottomEdge, float axesOffset,
			Point point) {
		return null;
	}

	public boolean drawCrosshair(Canvas canvas, Paint paint,
			TextPaint textPaint,
			int scaleIndex,
			int leftEdge, int rightEdge,
			int topEdge, int bottomEdge,
			float axesOffset) {

		Rect clipR = canvas.getClipBounds();//let's save previous clip
		Region clipRegion = new Region(clipR);//create a region with existing clip

		//now add a new clip into screen
		Rect plotClip = new Rect(clipR);
		plotClip.left = leftEdge;
		plotClip.right = rightEdge;
		plotClip.bottom = bottomEdge;

		final float vFontCorr = renderer.getLabelsTextSize() / 3;
		final Paint.Align curAlign = renderer.getYAxisAlign(scaleIndex);
		float veticalPaddingCorr = renderer.getLabelsTextSize() / 2;

		double curXPoint = renderer.crosshair.getX();//current X value
		double curYPoint = renderer.crosshair.getY();//current Y value
		// The y value is shown with five decimals.
		String yPointString = String.format("%.5f", curYPoint);
		String xPointString = String.valueOf(curXPoint);

		double[] values = new double[]{curXPoint, curYPoint};

		double[] screenPoints = valuesToScreen(values, scaleIndex);
		float curXOnScreen = (float) screenPoints[0] + axesOffset;
		float curYOnScreen = (float) screenPoints[1];

		canvas.save();
		canvas.clipRect(plotClip);
		paint.setStyle(Paint.Style.STROKE);
		PathEffect prevPathEffect = paint.getPathEffect();
		paint.setColor(DefaultRenderer.CROSSHAIR_COLOR);

		canvas.drawLine(leftEdge, curYOnScreen, rightEdge + axesOffset, curYOnScreen, paint);
		canvas.drawLine(curXOnScreen, bottomEdge + vFontCorr, curXOnScreen, topEdge, paint);

		canvas.drawCircle(curXOnScreen, curYOnScreen, (int) renderer.touchArea, paint);
		paint.setPathEffect(prevPathEffect);

		canvas.restore();
		paint.setStyle(Paint.Style.FILL);
		if (curAlign == Paint.Align.LEFT) {
			// The y label box is 200 px wide on the axis side. The x label box below is 100 px
			// wide.
			canvas.drawRect(leftEdge - 200, curYOnScreen + veticalPaddingCorr, leftEdge, curYOnScreen - veticalPaddingCorr, paint);
		} else {
			canvas.drawRect(rightEdge + 1, curYOnScreen + veticalPaddingCorr, rightEdge + getLabelOffset(curAlign) * 2 + 200, curYOnScreen - veticalPaddingCorr, paint);
		}
		canvas.drawRect(curXOnScreen, bottomEdge + vFontCorr, curXOnScreen + 100, bottomEdge + 4 * vFontCorr, paint);
		paint.setColor(Color.WHITE);
		if (curAlign == Paint.Align.LEFT) {
			canvas.drawText(yPointString, leftEdge + getLabelOffset(curAlign) * 2, curYOnScreen + vFontCorr, paint);
		} else {
			canvas.drawText(yPointString, rightEdge + getLabelOffset(curAlign) * 2, curYOnScreen + vFontCorr, paint);
		}

		canvas.drawText(xPointString, curXOnScreen, bottomEdge + 4 * vFontCorr, paint);

		return true;
	}

	/*************************** Annotation **********************************/
	public void drawAnnotationLine(Canvas canvas,
			Paint paint, TextPaint textPaint,
			Line curLine, int annIndex,
			double[] point1OnScreen, double[] point2OnScreen,
			int scaleNr, int left, int right, int top, int bottom,
			float axesOffset) {

		// The line is extended across the whole plot width by taking its y at both edges.
		double y1 = annotations.yAt(point1OnScreen, point2OnScreen, right);
		double y2 = annotations.yAt(point1OnScreen, point2OnScreen, left);
		float x1 = left, x2 = right;

		// Equal x values give no slope, so a vertical line is drawn from top to bottom at the
		// first point's x instead.
		if (curLine.x0.mX == curLine.x1.mX) {
			y1 = top;
			y2 = bottom;
			x1 = x2 = (float) point1OnScreen[0];
		}

		//if this line is Selected then give it thickness
		if (curLine.isSelected() && annotations.isEditing()) {
			paint.setStrokeWidth(4);
		}

		canvas.drawLine(x1 + axesOffset, (float) y2, x2 + axesOffset,
				(float) y1, paint);
		// A width of 0 leaves hairline strokes for whatever is drawn next.
		paint.setStrokeWidth(0);
	}

	public void drawAnnotations(Canvas canvas,
			Paint paint, TextPaint textPaint,
			int yScaleIndex, int left, int right, int top, int bottom,
			float axesOffset) {

		if (!annotations.isVisible()) return;//disabled

		Rect clipR = canvas.getClipBounds();//let's save previous clip
		Region clipRegion = new Region(clipR);//create a region with existing clip

		Map<Integer, List<Point>> dragPoints = new HashMap<Integer, List<Point>>();
		int curAnnIndex = 0;
		for (int scaleNr : layout.rects.keySet()) {

			List<Point> baseDragPoints = new ArrayList<Point>();

			//get annotations per each scale
			ArrayList<Line> scaleLines = annotations.lines.get(scaleNr);
			if (scaleLines == null) continue;

			// A value of -1 means every scale.
			if (yScaleIndex != -1 && yScaleIndex != scaleNr) continue;

			// The loop iterates over a shallow copy, so changes to the scale's list during drawing
			// do not affect it.
			ArrayList<Line> localLines = (ArrayList<Line>) scaleLines.clone();

			Rect curRect = layout.rects.get(scaleNr);

			//save previous clip
			canvas.save();
			PathEffect prevPathEffect = paint.getPathEffect();

			for (Line annLine : localLines) {

				paint.setColor(annLine.color);//set each line color
				double[] p1 = new double[]{annLine.x0.mX, annLine.x0.mY};
				double[] point1OnScreen = valuesToScreen(p1, scaleNr);
				double[] p2 = new double[]{annLine.x1.mX, annLine.x1.mY};
				double[] point2OnScreen = valuesToScreen(p2, scaleNr);

				if (annLine.isSelected() && annotations.isEditing()) {//selected annotation line

					//first point
					if (annLine.x0.isDraggable) {
						canvas.drawCircle((float) point1OnScreen[0] + axesOffset, (float) point1OnScreen[1],
								(int) renderer.getPointSize(), paint);

						if (annLine.x0.isGrabbed()) baseDragPoints.add(annLine.x0);
					}


					//second point
					if (annLine.x1.isDraggable) {
						canvas.drawCircle((float) point2OnScreen[0] + axesOffset, (float) point2OnScreen[1],
								(int) renderer.getPointSize(), paint);

						if (annLine.x1.isGrabbed()) baseDragPoints.add(annLine.x1);
					}
				}

				//draw an-line
				curAnnIndex++;
				drawAnnotationLine(canvas, paint, textPaint, annLine, curAnnIndex,
						point1OnScreen, point2OnScreen, scaleNr, left, right, curRect.top, curRect.bottom, axesOffset);
			}//end for annotation line

			paint.setPathEffect(prevPathEffect);

			if (baseDragPoints.size() > 0) {
				dragPoints.put(scaleNr, baseDragPoints);
			}

			canvas.restore();

		}

		///////////draw draggable points by user's hand
		if (annotations.isDragging()) {
			// Markers are drawn after every scale's lines and only while dragging, so they sit on
			// top.
			for (int scaleNr : dragPoints.keySet()) {
				List<Point> curDraggablePoints = dragPoints.get(scaleNr);
				for (Point renderPoint : curDraggablePoints) {
					drawPointMarker(canvas, paint, textPaint, scaleNr,
							left, right, top, bottom, axesOffset, renderPoint);
				}
			}
		}
	}

	/**
	 * Draws the zoom buttons of a scale.
	 *
	 * @param left the left x pixels position of the view
	 * @param right the right x pixels position of the view
	 * @param bottom the bottom position of the scale
	 */
	public void drawZoomButtons(Canvas canvas, Paint paint, int scaleNr,
			int annoSequence, int totalAnnos, int scalesWithAnnotations,
			int bottom, int top, int left, int right) {

		paint.setStrokeWidth(1);
		paint.setColor(renderer.labelsColor);
		right -= 1;
		left += 1;
		// The button size is twice touchArea.
		double zoomTextSize = renderer.touchArea * 2;

		// The top-left triangle appears only when there is more than one scale.
		if (totalAnnos > 1) {

			if (layout.touched && scaleNr == layout.hitIndex) {
				//button is touched
				paint.setColor(renderer.pressedColor);
				paint.setStyle(Paint.Style.FILL_AND_STROKE);
				Path path = new Path();
				path.setFillType(Path.FillType.EVEN_ODD);
				float sx = left + 1;
				float sy = top;
				path.moveTo(sx, sy);
				path.lineTo((float) (left + zoomTextSize), sy);
				path.lineTo(sx, (float) (top + zoomTextSize));
				path.lineTo(sx, sy);
				path.close();

				canvas.drawPath(path, paint);
			}

			canvas.drawLine(left + 1, top, (float) (left + zoomTextSize), top, paint);
			canvas.drawLine(left + 1, top, left + 1, (float) (top + zoomTextSize), paint);
			canvas.drawLine(left + 1, (float) (top + zoomTextSize),
					(float) (left + zoomTextSize), top, paint);
		}

		// The bottom-right button appears only with more than one non-empty scale, and never on
		// the last scale in order.
		if (scalesWithAnnotations > 1 && annoSequence != totalAnnos) {

			float shift = 1;
			if (layout.resized && scaleNr == layout.topIndex) {
				//on pressed
				paint.setColor(renderer.pressedColor);
				paint.setStyle(Paint.Style.FILL_AND_STROKE);
				Path path = new Path();
				path.setFillType(Path.FillType.EVEN_ODD);
				float sx = right - shift;
				float sy = (bottom);
				path.moveTo(sx - shift, sy);
				path.lineTo((float) (right - zoomTextSize), sy);
				path.lineTo(sx - shift, (float) (bottom - zoomTextSize));
				path.close();

				canvas.drawPath(path, paint);
			}
			canvas.drawLine((float) (right - zoomTextSize), (float) bottom,
					right - shift, (float) (bottom), paint);
			canvas.drawLine(right - shift, (float) (bottom - zoomTextSize),
					right - shift, (float) (bottom), paint);

			// With touchArea 20, the size is 40 and cutSize is 4, so the three strokes start 4, 8
			// and 12 px in from the corner.
			int cutSize = (int) (zoomTextSize / 10);

			//draw zoom off sign
			for (int i = 1; i < 4; i++) {
				int nx = (cutSize * i);
				canvas.drawLine(right - nx - 1, (float) (bottom),
						right - shift, (float) (bottom - (nx)), paint);
			}
		}

		//selected scale
		if (layout.active && scaleNr == layout.selectedIndex) {

			paint.setColor(renderer.pressedColor);
			paint.setStyle(Paint.Style.FILL_AND_STROKE);
			Path path = new Path();
			path.setFillType(Path.FillType.EVEN_ODD);
			path.moveTo(right - 1, top + 1);
			path.lineTo((float) (right - zoomTextSize), top + 1);
			path.lineTo((float) (right - zoomTextSize), (float) (bottom - 1));
			path.lineTo(right - 1, (float) (bottom - 1));
			path.close();

			canvas.drawPath(path, paint);
		}
		paint.setStrokeWidth(0);
	}

	/**
	 * min and max are set by drawChart and bound the crosshair. lastOffset is the x step of the
	 * points cached by drawSeriesLines.
	 */
	public class ViewRange {
		/**
		 * Last and first index shown by the view.
		 */
		public int max, min;
		public int endIndex;
		/**
		 * X step of the cached x points.
		 */
		public float lastOffset = .0f;
	}

}

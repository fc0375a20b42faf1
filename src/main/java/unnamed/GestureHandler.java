package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import java.util.ArrayList;
import java.util.List;

import org.achartengine.model.Line;
import org.achartengine.model.XYSeries_;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.study.AbstractStudy;

/**
 * Touch handling of a chart view. One finger pans the chart, moves the crosshair while it is on,
 * or places and drags lines while lines are edited; two fingers zoom the x range; a tap selects
 * the study under it; double taps go to the added listeners.
 */
public class GestureHandler {

	/** The fewest points a zoom may show. */
	public static final int MIN_POINTS = 10;

	public ChartView view;
	public AbstractChartPainter model;
	public ChartPanHandler panHandler;
	public final List<GestureDetector.SimpleOnGestureListener> listeners = new ArrayList<GestureDetector.SimpleOnGestureListener>();
	public GestureDetector detector;
	public ScaleGestureDetector scaleDetector;
	public float lastX;
	public float lastY;
	public boolean zooming;

	public GestureHandler(ChartView view, AbstractChartPainter model) {
		this.view = view;
		detector = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDoubleTap(MotionEvent e) {
				boolean handled = false;
				for (GestureDetector.SimpleOnGestureListener listener : new ArrayList<GestureDetector.SimpleOnGestureListener>(listeners))
					handled |= listener.onDoubleTap(e);
				return handled;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				return selectStudyAt(e.getX(), e.getY());
			}
		});
		scaleDetector = new ScaleGestureDetector(view.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector d) {
				zoom(d.getScaleFactor(), d.getFocusX());
				return true;
			}
		});
		setModel(model);
	}

	public void setModel(AbstractChartPainter model) {
		this.model = model;
		panHandler = new ChartPanHandler(model);
	}

	public void addListener(GestureDetector.SimpleOnGestureListener listener) {
		if (!listeners.contains(listener))
			listeners.add(listener);
	}

	public void removeListener(GestureDetector.SimpleOnGestureListener listener) {
		listeners.remove(listener);
	}

	/** Chart values at a screen point of a scale; the drawn points are shifted by offsetX. */
	public double[] toValues(float x, float y, int scale) {
		return model.screenToValuesAt(x - model.getRenderer().offsetX, y, scale);
	}

	public boolean handleTouchEvent(MotionEvent event) {
		// nothing to touch before the first frame has laid out the scales
		if (model.layout.getRect(0) == null)
			return false;
		scaleDetector.onTouchEvent(event);
		detector.onTouchEvent(event);
		float x = event.getX();
		float y = event.getY();
		XYMultipleSeriesRenderer renderer = model.getRenderer();
		AnnotationPainter lines = model.annotations;
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				zooming = false;
				lastX = x;
				lastY = y;
				int scale = model.layout.indexAt(x, y, 0);
				if (lines.isEditing() && scale != -1) {
					double[] v = toValues(x, y, scale);
					if (lines.newLine != null)
						lines.addPoint(v[0], v[1], scale);
					else
						lines.selectAt(x, y, scale, renderer.touchArea);
					Line selected = lines.getSelectedLine();
					if (selected != null && view.toolBar != null)
						view.toolBar.showLineToolbar(selected);
				}
				else if (renderer.crosshair.isEnabled) {
					moveCrosshair(x, y);
				}
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				zooming = true;
				break;
			case MotionEvent.ACTION_MOVE:
				if (zooming || event.getPointerCount() > 1)
					break;
				if (lines.isDragging()) {
					double[] v = toValues(x, y, lines.activeIndex);
					lines.movePoint(v[0], v[1], lines.activeIndex);
				}
				else if (renderer.crosshair.isEnabled) {
					moveCrosshair(x, y);
				}
				else if (panHandler.panSeries(lastX, lastY, x, y)) {
					lastX = x;
					lastY = y;
					lines.updateViewport(0, renderer.getXAxisMin(0), renderer.getXAxisMax(0), renderer.ppuX, renderer.offsetX, false);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (lines.isDragging()) {
					lines.release();
					if (view.toolBar != null && lines.getSelectedLine() != null)
						view.toolBar.updateLineToolbar(lines.getSelectedLine());
				}
				lines.updateViewport(0, renderer.getXAxisMin(0), renderer.getXAxisMax(0), renderer.ppuX, renderer.offsetX, true);
				break;
			default:
				break;
		}
		view.notifyDrawThread();
		return true;
	}

	/** Puts the crosshair on the point nearest to screen x, at the last value of that point. */
	public void moveCrosshair(float x, float y) {
		XYSeries_ main = model.getDataset().getSeriesAt(0);
		if (main == null || main.size2() == 0)
			return;
		double[] v = toValues(x, y, 0);
		int index = (int) Math.round(v[0]);
		index = Math.max(0, Math.min(main.size2() - 1, index));
		double[][] columns = main.mXY.columns;
		model.getRenderer().crosshair.set(index, columns[columns.length - 1][index], 0);
	}

	/**
	 * Shows factor times more detail around screen x; the span stays between MIN_POINTS points and
	 * the zoom limits.
	 */
	public void zoom(float factor, float focusX) {
		if (factor <= 0)
			return;
		XYMultipleSeriesRenderer renderer = model.getRenderer();
		double min = renderer.getXAxisMin(0);
		double max = renderer.getXAxisMax(0);
		double focus = toValues(focusX, 0, 0)[0];
		double span = (max - min) / factor;
		double[] limits = renderer.getZoomLimits();
		if (limits != null)
			span = Math.min(span, limits[1] - limits[0]);
		span = Math.max(span, MIN_POINTS);
		double left = (focus - min) / (max - min);
		double newMin = focus - span * left;
		panHandler.setXRange(newMin, newMin + span, 0);
		model.annotations.updateViewport(0, renderer.getXAxisMin(0), renderer.getXAxisMax(0), renderer.ppuX, renderer.offsetX, false);
	}

	/**
	 * Selects the study drawn near a tapped point of a stock chart and shows its toolbar; a tap
	 * beside every study clears the selection.
	 */
	public boolean selectStudyAt(float x, float y) {
		if (!(model instanceof StockChart) || model.annotations.isEditing() || model.getRenderer().crosshair.isEnabled)
			return false;
		StockChart chart = (StockChart) model;
		int scale = chart.layout.indexAt(x, y, 0);
		if (scale == -1)
			return false;
		double[] v = toValues(x, y, scale);
		double[] ppuY = chart.getRenderer().ppuY;
		double valueTolerance = scale < ppuY.length && ppuY[scale] > 0 ? chart.getRenderer().touchArea / ppuY[scale] : 0;
		double timeTolerance = chart.getRenderer().ppuX > 0 ? chart.getRenderer().touchArea / chart.getRenderer().ppuX : 1;
		ArrayList<AbstractStudy> near = chart.studyManager.findNear(v[0], v[1], scale, timeTolerance, valueTolerance);
		chart.studyManager.clearSelection();
		AbstractStudy study = near.isEmpty() ? null : near.get(0);
		if (study != null)
			study.setSelected(true);
		if (view.toolBar != null)
			view.toolBar.updateStudyToolbar(study, false);
		return study != null;
	}
}

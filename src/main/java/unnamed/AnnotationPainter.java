package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

import org.achartengine.model.Line;

/**
 * The lines the user draws over a chart, by scale: adding a line point by point, selecting,
 * moving and removing lines, and the geometry that the painters draw them with. Values are in
 * chart units (x is the point index) unless a method says screen.
 */
public class AnnotationPainter {

	public AbstractChartPainter painter;
	public HashMap<Integer, ArrayList<Line>> lines = new HashMap<Integer, ArrayList<Line>>();
	/** The line being edited. */
	public Line selectedLine;
	/** The line placed or edited last. */
	public Line lastLine;
	/** A copy of the selected line as it was when it got selected. */
	public Line savedLine;
	/** The line to add; the next touch on the chart places it. */
	public Line newLine;
	/** The scale of the selected line, or -1. */
	public int activeIndex = -1;
	public boolean editMode;
	public boolean dirty;
	public boolean ready = true;
	public boolean dragging;
	public double viewportPPU;

	public AnnotationPainter(AbstractChartPainter painter) {
		this.painter = painter;
	}

	public boolean isVisible() {
		return ready;
	}

	public void setReady(boolean ready) {
		this.ready = ready;
	}

	/** Marks the lines as placed on the data (true) or not yet; placed lines are shown. */
	public void setDirty(boolean dirty) {
		this.dirty = dirty;
		if (dirty)
			ready = true;
	}

	public boolean isEditing() {
		return editMode;
	}

	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
	}

	public boolean isDragging() {
		return dragging;
	}

	public boolean isEmpty() {
		for (ArrayList<Line> list : lines.values()) {
			if (list != null && !list.isEmpty())
				return false;
		}
		return true;
	}

	/** Marks every line as not placed, so that it is fitted to the data again. */
	public void invalidate() {
		for (ArrayList<Line> list : lines.values()) {
			if (list == null)
				continue;
			for (Line l : list)
				l.placed = false;
		}
	}

	public Line getSelectedLine() {
		return selectedLine;
	}

	public Line getLastLine() {
		return lastLine;
	}

	public Line getSavedLine() {
		return savedLine;
	}

	/** The selected line when it carries an alert, else null. */
	public Line getAlertLine() {
		return selectedLine != null && selectedLine.hasAlert ? selectedLine : null;
	}

	/** The line that a touch edits: the line to add, else the selected line. */
	public Line getCurrentLine() {
		return newLine != null ? newLine : selectedLine;
	}

	public boolean hasEditableLine() {
		return getCurrentLine() != null;
	}

	/** Starts adding a line like the template; the next touch on the chart places it. */
	public void addLine(Line template) {
		clearSelection();
		newLine = template.copy();
		newLine.clearPoints();
		editMode = true;
	}

	/**
	 * Places the line being added at x, y of the scale (both of its points there), selects it and
	 * returns it. With no line to add, the selected line is returned.
	 */
	public Line addPoint(double x, double y, int scale) {
		Line line = getCurrentLine();
		if (line == null)
			return null;
		if (line == newLine) {
			ArrayList<Line> list = lines.get(scale);
			if (list == null) {
				list = new ArrayList<Line>();
				lines.put(scale, list);
			}
			list.add(line);
			newLine = null;
			line.placed = true;
			int previous = activeIndex;
			selectedLine = line;
			activeIndex = scale;
			savedLine = line.copy();
			onSelectionChanged(previous);
		}
		dragging = true;
		updatePointIndices(line, null, 0);
		return line;
	}

	/** Moves the grabbed point of the selected line, or the whole line, to x, y. */
	public void movePoint(double x, double y, int scale) {
		if (selectedLine != null && scale == activeIndex)
			selectedLine.drag(x, y, scale);
	}

	/** Lets go of the selected line after a move and keeps the times of its points. */
	public void release() {
		dragging = false;
		Line line = selectedLine;
		if (line == null)
			return;
		if (line.x0 != null)
			line.x0.setGrabbed(false);
		if (line.x1 != null)
			line.x1.setGrabbed(false);
		line.tmpx = null;
		updatePointIndices(line, null, 0);
		lastLine = line;
		setDirty(true);
	}

	/** Hook after a line's points changed: keeps what the points stand for in the data. */
	public void updatePointIndices(Line line, Line otherLine, int pointIndex) {
		if (line != null)
			line.placed = true;
	}

	/**
	 * Selects the line of the scale under the screen point: a point of a line within tolerance
	 * pixels is grabbed, a touch on the line itself grabs the whole line. Returns whether a line
	 * got selected.
	 */
	public boolean selectAt(float sx, float sy, int scale, double tolerance) {
		ArrayList<Line> list = lines.get(scale);
		if (list == null)
			return false;
		double[] touch = {sx, sy};
		for (int i = list.size() - 1; i >= 0; i--) {
			Line line = list.get(i);
			if (line.x0 == null || line.x1 == null)
				continue;
			double offset = painter.renderer.offsetX;
			double[] p0 = painter.valuesToScreen(new double[]{line.x0.mX, line.x0.mY}, scale);
			double[] p1 = painter.valuesToScreen(new double[]{line.x1.mX, line.x1.mY}, scale);
			p0[0] += offset;
			p1[0] += offset;
			boolean grab0 = line.x0.isDraggable && Math.sqrt(squaredDistance(touch, p0)) <= tolerance;
			boolean grab1 = !grab0 && line.x1.isDraggable && Math.sqrt(squaredDistance(touch, p1)) <= tolerance;
			if (grab0 || grab1 || distanceToSegment(touch, p0, p1) <= tolerance
					|| hitTestFibonacci(line, 0, tolerance, sx, sy, p0, p1)) {
				int previous = activeIndex;
				selectedLine = line;
				activeIndex = scale;
				savedLine = line.copy();
				line.x0.setGrabbed(grab0);
				line.x1.setGrabbed(grab1);
				line.tmpx = null;
				dragging = true;
				onSelectionChanged(previous);
				return true;
			}
		}
		return false;
	}

	/** Whether the screen point lies on one of the cells of a Fibonacci line. */
	public boolean hitTestFibonacci(Line line, int tr, double tolerance, double px, double py, double[] p0, double[] p1) {
		return false;
	}

	/** Hook after the selection changed, with the scale that was selected before. */
	public void onSelectionChanged(int prevSelection) {
	}

	/** Makes the last line the selected one when none is selected. */
	public void updateSelection() {
		if (selectedLine == null && lastLine != null) {
			selectedLine = lastLine;
			savedLine = lastLine.copy();
			for (Integer scale : lines.keySet()) {
				ArrayList<Line> list = lines.get(scale);
				if (list != null && list.contains(lastLine))
					activeIndex = scale;
			}
		}
	}

	public void clearSelection() {
		int previous = activeIndex;
		if (selectedLine != null)
			lastLine = selectedLine;
		selectedLine = null;
		savedLine = null;
		newLine = null;
		activeIndex = -1;
		dragging = false;
		onSelectionChanged(previous);
	}

	/** Gives the selected line, or the line to add, another type. */
	public void setLineType(int type) {
		Line line = getCurrentLine();
		if (line == null)
			return;
		line.type = type;
		line.clearDescription();
	}

	public void setSelectedColor(int color) {
		Line line = getCurrentLine();
		if (line != null)
			line.color = color;
	}

	/** Puts line in the place of old, in whichever scale holds old. */
	public void updateLine(Line old, Line line) {
		for (ArrayList<Line> list : lines.values()) {
			if (list == null)
				continue;
			int i = list.indexOf(old);
			if (i >= 0)
				list.set(i, line);
		}
		if (selectedLine == old)
			selectedLine = line;
		updatePointIndices(line, old, 0);
		setDirty(true);
	}

	/** A line came back from the line picker (LinesActivity): the next touch on the chart places it. */
	public void onLineAdded(Line line) {
		addLine(line);
	}

	public void removeSelected() {
		Line line = selectedLine;
		if (line != null) {
			for (ArrayList<Line> list : lines.values()) {
				if (list != null)
					list.remove(line);
			}
			if (lastLine == line)
				lastLine = null;
		}
		selectedLine = null;
		clearSelection();
		lastLine = null;
	}

	/** Removes the lines that carry the alert with the given id. */
	public void removeAlertById(int id) {
		for (ArrayList<Line> list : lines.values()) {
			if (list == null)
				continue;
			for (int i = list.size() - 1; i >= 0; i--) {
				Line line = list.get(i);
				if (line.hasAlert && line.id == id) {
					list.remove(i);
					if (selectedLine == line)
						clearSelection();
				}
			}
		}
	}

	public void clearAll() {
		lines.clear();
		clearSelection();
		lastLine = null;
	}

	/**
	 * The viewport of a scale changed (pan or zoom) to left..right at mPPU pixels per point;
	 * returns whether the lines must be drawn again.
	 */
	public boolean updateViewport(int scale, double left, double right, double mPPU, double mOffsetX, boolean finalUpdate) {
		viewportPPU = mPPU;
		ArrayList<Line> list = lines.get(scale);
		return list != null && !list.isEmpty();
	}

	/** The y at x of the line through p1 and p2; a vertical line gives p1's y. */
	public double yAt(double[] p1, double[] p2, double x) {
		if (p2[0] == p1[0])
			return p1[1];
		return p1[1] + (p2[1] - p1[1]) * (x - p1[0]) / (p2[0] - p1[0]);
	}

	/** The x at y of the line through p1 and p2; a horizontal line gives p1's x. */
	public double getXAt(double[] p1, double[] p2, double y) {
		if (p2[1] == p1[1])
			return p1[0];
		return p1[0] + (p2[0] - p1[0]) * (y - p1[1]) / (p2[1] - p1[1]);
	}

	/** The y at x of the line through point with the given slope. */
	public double yOnSlope(double[] point, double slope, double x) {
		return point[1] + slope * (x - point[0]);
	}

	public double squaredDistance(double[] a, double[] b) {
		double dx = a[0] - b[0];
		double dy = a[1] - b[1];
		return dx * dx + dy * dy;
	}

	/** The distance from p to the segment from a to b. */
	public double distanceToSegment(double[] p, double[] a, double[] b) {
		double length = squaredDistance(a, b);
		if (length == 0)
			return Math.sqrt(squaredDistance(p, a));
		double t = ((p[0] - a[0]) * (b[0] - a[0]) + (p[1] - a[1]) * (b[1] - a[1])) / length;
		t = Math.max(0, Math.min(1, t));
		return Math.sqrt(squaredDistance(p, new double[]{a[0] + t * (b[0] - a[0]), a[1] + t * (b[1] - a[1])}));
	}
}

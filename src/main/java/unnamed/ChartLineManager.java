/*
 * Manages the drawn lines of a stock chart, kept per scale in the inherited lines map and
 * positioned by indices into the master series (dataset series 0). While a point is added or
 * moved, its index and value snap to nearby data within neighborRadius, which updateViewport sets
 * from the pixels-per-unit value. fitLinesToData re-places lines from the x values stored in mIdX,
 * after setAlertLines has moved alert lines aside and marked the rest unplaced. A static
 * recent-lines list shared by all instances is loaded lazily from SharedPreferences, ranked as
 * lines are added or selected, and saved on a background thread capped at 32 entries.
 * hitTestFibonacci hit-tests the level lines, circles and vertical lines of Fibonacci drawings in
 * screen coordinates.
 */
package unnamed;

import android.content.SharedPreferences;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Set;

import org.achartengine.model.HistoricalChartSeries_;
import org.achartengine.model.Line;
import org.achartengine.model.LineFibonacci;
import org.achartengine.model.Point;
import org.achartengine.model.XYMultipleSeriesDataset_;
import org.achartengine.model.XYSeries_;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;

public class ChartLineManager extends AnnotationPainter {
	/**
	 * Snap window half-width in data indices, truncated from the viewport's pixels-per-unit in
	 * updateViewport.
	 */
	public int                          neighborRadius;
	/**
	 * Lines with hasAlert taken out of the per-scale lists by setAlertLines, keyed by line id, so
	 * a later line with the same id overwrites the earlier one.
	 */
	public HashMap<Integer, Line> alertLines = new HashMap<Integer, Line>();
	
	/**
	 * Null until the first getRecentLines call loads it; guarded by the ChartLineManager class
	 * monitor in addRecentLine and saveRecentLines.
	 */
	public static ArrayList<Line>       recentLines;
	
	/**
	 * Sorts the shared list in place. A matching entry only gets its rank raised. Otherwise the
	 * result of copy() is stored instead of the passed object.
	 */
	public static synchronized void addRecentLine(Line l) {
		// Sorting needs Line to be Comparable, so the scan below finds the first same-kind entry
		// in sorted order; a newly added entry stays at the end until the next call sorts again.
		ArrayList<Line> lines = ChartLineManager.getRecentLines();
		Collections.sort(lines);
		for (Line line : lines) {
			if (line.isSameKind(l)) {
				line.rank++;
				return;
			}
		}
		l = l.copy();
		l.clearPoints();
		lines.add(l);
	}
	/**
	 * Loads at most once per process: after the first call the cached list is returned even if the
	 * stored string later changes.
	 */
	public static ArrayList<Line> getRecentLines() {
		if (recentLines != null)
			return recentLines;
		SharedPreferences prefs = ChartSettings.getInstance().getPrefs();
		String tmp = prefs.getString("CHART_LINES_RECENTS", null);
		if (tmp != null) {
			recentLines = (ArrayList<Line>) StringUtils.deserialize(tmp);
		} else {
			recentLines = new ArrayList<Line>();
		}
		return recentLines;
	}
	public static void saveRecentLines() {
		// Nothing was ever loaded, so there is nothing new to store.
		if (recentLines == null) return;
		
		new Thread(new Runnable() {
			@Override
			public void run() {
				final ArrayList<Line> draws;
				// Uses the same monitor as the static synchronized addRecentLine, so trimming and
				// copying cannot interleave with an add.
				synchronized (ChartLineManager.class) {
					int len = recentLines.size();
					if (len > 32)
						recentLines.subList(32, len).clear();
					// Snapshot copy, so serializing and committing run outside the lock.
					draws = new ArrayList<Line>(recentLines);
				}

				SharedPreferences.Editor editor = ChartSettings.getInstance().getPrefs().edit();
				editor.putString("CHART_LINES_RECENTS", StringUtils.serialize(draws));
				editor.commit();
			}
		}).start();
	}
	
	public ChartLineManager(StockChart chart) {
		super(chart);
	}
	@Override
	public void onSelectionChanged(int prevSelection) {
		super.onSelectionChanged(prevSelection);
		// Falls back to lastLine when nothing is selected.
		Line line = selectedLine != null ? selectedLine : lastLine;
		if (line != null) {
			// Clears the description on the line itself before it is recorded in the recent list.
			line.clearDescription();
			ChartLineManager.addRecentLine(line);
		}
	}
	public void setAlertLines(HashMap<Integer, ArrayList<Line>> lines) {
		// Cleared first, even when the map is null.
		setDirty(false);
		if (lines == null)
			return;
		// Visits keys 0 to size-1 only, so the keys must be contiguous from 0; with keys {0, 2}
		// the size is 2 and the list under key 2 is never visited.
		for (int i=0; i<lines.size(); i++) {
			ArrayList<Line> ylines = lines.get(i);
			if (ylines == null) continue;
			// Walks backwards so that remove(j) does not shift entries not yet visited.
			for (int j=ylines.size()-1; j>=0; j--) {
				final Line line = ylines.get(j);
				if (line.hasAlert) {
					this.alertLines.put(line.id, line);
					ylines.remove(j);
				} else {
					// Unplaced lines are repositioned by the next fitLinesToData call.
					line.placed = false;
				}
			}
		}
		// The map is adopted as given, after its lists were changed in place.
		this.lines = lines;
	}
	public HashMap<Integer, ArrayList<Line>> buildLineMap() {
    	final SeriesLayout layout = ((StockChart) painter).layout;
		HashMap<Integer, ArrayList<Line>> linesMap = new HashMap<Integer, ArrayList<Line>>();
		int palette = 2;
		// layout.rects is a LinkedHashMap (shiftLines casts its clone to one), so keys come in
		// insertion order; keys 0 and 1 keep their numbers and every other key is renumbered from
		// 2, e.g. keys 0, 1, 4, 6 become 0, 1, 2, 3.
		for (int s : layout.rects.keySet()) {
			if (s == 0 || s == 1)
				linesMap.put(s, lines.get(s));
			else
				linesMap.put(palette++, lines.get(s));
		}
		return linesMap;
	}
	// Moves each line to the end of the series, keeping its slope and x span
	public final void rescaleLines(ArrayList<Line> lines, long sampling, double toTime, double fromTime, double size) {
		// The caller passes the first series x as toTime and the last as fromTime, so this is the
		// data's time span.
		final double viewportRange = fromTime - toTime;
		for (final Line l : lines) {
			final double slope = l.getSlope();
			final double range = Math.abs(l.x0.mX - l.x1.mX);
			// Maps the first point's x value linearly onto the index axis; with first 1000, last
			// 2000, size 101 and mIdX 500 it gives (500 - 1000) * 101 / 1000 = -50.5, left of the
			// data.
			final double newx1 = -((toTime - l.x0.mIdX) * size / viewportRange);
			final double newy1 = l.x0.mY;
			l.x0.mX = Math.max(0, size - 1);
			// The first point moves to the last index and its y follows the original slope through
			// the mapped anchor.
			l.x0.mY = yOnSlope(new double[] { newx1,  newy1 }, slope, l.x0.mX);
			// The second point sits the old x span to the left, clamped at index 0.
			l.x1.mX = Math.max(0, l.x0.mX - range);
			l.x1.mY = yOnSlope(new double[] { newx1,  newy1 }, slope, l.x1.mX);
			l.placed = true;
		}
	}
	public void shiftLines(int offset) {
    	final SeriesLayout layout = ((StockChart) painter).layout;
		// Iterates a copy of the layout keys, so changes to layout.rects during the loop do not
		// affect it.
		for (int s : (Set<Integer>) ((LinkedHashMap) layout.rects.clone()).keySet()) {
			final ArrayList<Line> lines = this.lines.get(s);
			if (lines == null) continue;
			for (final Line l : lines) {
				// Unplaced lines have no index positions yet and are left for fitLinesToData.
				if (!l.placed) continue;
				l.x0.mX = l.x0.mX + offset;
				l.x1.mX = l.x1.mX + offset;
			}
		}
	}
	public int fitLinesToData() {
		// Lines are fitted against series 0 only, whatever scale they belong to.
		final HistoricalChartSeries_ master = (HistoricalChartSeries_) ((StockChart) painter).getDataset().getSeriesAt(0);
		for (int s : lines.keySet()) {
			final ArrayList<Line> lines = this.lines.get(s);
			final ArrayList<Line> remove = new ArrayList<Line>();
			final ArrayList<Line> rescaled = new ArrayList<Line>();
			if (lines == null) continue;
			// The lists are only collected during iteration; removal happens after the loop
			// because removing from an ArrayList while iterating it throws
			// ConcurrentModificationException.
			for (final Line l : lines) {
				// Only unplaced lines are processed. setAlertLines clears placed to force placement
				// again.
				if (l.placed) continue;
				if (l.isHorizontal()) {
    				// Horizontal lines span the whole series from the last index to 0.
    				l.x0.mX = master.size2() - 1;
    				l.x1.mX = 0;
    				l.placed = true;
    				continue;
				}
			    // findIndex results below 0 are treated as an x value with no index in the series.
			    final int ix0 = master.findIndex(l.x0.mIdX);
			    final int ix1 = master.findIndex(l.x1.mIdX);
				
				// both points are available
				if (ix0 >= 0 && ix1 >= 0) {
					l.x0.mX = ix0;
					l.x1.mX = ix1;
    				l.placed = true;
					continue;
				}
				
				// Returns at once, leaving this and every later unplaced line unplaced and
				// skipping setDirty; lines placed earlier in this call keep their new positions.
				if (master.size2() < 1000 || (l instanceof LineFibonacci)) {
					return 200; 
				}

				final double slope = l.getSlope();
				// A zero slope places a short segment over the last 10 indices. For example, size2()
				// 500 gives x0 499 and x1 490.
				if (slope == 0) {
					l.x0.mX = master.size2() - 1;
					l.x1.mX = Math.max(0, master.size2() - 10);
					l.placed = true;
					continue;
				}
				
				// only one point is available
				if (ix0 >= 0) {
					l.x0.mX = ix0;
					// The missing point goes 50 indices to the right, clamped to the last index;
					// with ix0 980 and size2() 1000 it lands on 999, and its y is recomputed from
					// the slope.
					l.x1.mX = Math.min(ix0 + 50,  master.size2() - 1);
					l.x1.mY = yOnSlope(new double[] { l.x0.mX,  l.x0.mY }, slope, l.x1.mX); 
    				l.placed = true;
					continue;
				}
				if (ix1 >= 0) {
					l.x1.mX = ix1;
					// Mirrors the case above, so the first point ends up to the right of the
					// second.
					l.x0.mX = Math.min(ix1 + 50,  master.size2() - 1);
					l.x0.mY = yOnSlope(new double[] { l.x1.mX,  l.x1.mY }, slope, l.x0.mX); 
    				l.placed = true;
					continue;
				}
				
				// no point is available
				if (l.x0.mIdX == l.x1.mIdX) {
					remove.add(l);
				} else {
					rescaled.add(l);
				}
			}
			if (rescaled.size() > 0) {
				rescaleLines(rescaled, master.timeScale, master.getX(0), master.getX(master.size2() - 1), master.size2());
			}
			for (final Line l : remove) {
				lines.remove(l);
			}
		}
		setDirty(true);
		// 0 signals that all lines were processed; the early return gives 200.
		return 0;
	}
    public final double[] snapToNearestPoint(int xIndex, double yValue, int scale) {
		final int radius = neighborRadius;
		final AbstractChartPainter painter = (StockChart) this.painter;
		XYMultipleSeriesDataset_ mDataset = painter.getDataset();
		DefaultRenderer mRenderer = painter.getRenderer();
		final int length = mDataset.getSeriesCount();
		double[] xSeries = null;
		int size = 0;
		for (int i = 0; i < length; i++) {
			SimpleSeriesRenderer renderer = mRenderer.getSeriesRendererAt(i);
			XYSeries_ series = mDataset.getSeriesAt(i);
			// Uses the first series on the requested scale whose renderer has mYPointsLabeled set
			// to anything but -1.
			if (!(scale == series.getScaleNumber())) 
				continue;
			if (!(renderer.mYPointsLabeled != -1)) 
				continue;
			// A matching series without column data leaves the input unchanged.
			if ((series.mXY.columns == null) ) 
				return new double[] { xIndex, yValue };
			
			// Column 0 of that series holds the values being snapped to.
			xSeries = series.mXY.columns[0];
			size = series.mXY.size();
			break;
		}
		if (xSeries == null) 
			return new double[] { xIndex, yValue };

		double max = Double.MIN_VALUE;
		double min = Double.MAX_VALUE;
		double lecl = Double.MAX_VALUE;
		int max_i = xIndex;
		int min_i = xIndex;
		int lecl_i = xIndex;
		// At the last index the window shrinks to that single point.
		final int rx = xIndex != size - 1 ? radius : 0;
		for (int i=xIndex - rx; i<=xIndex + rx; i++) {
			if (i >= size) break;
			if (i < 0) continue;
			final double v = xSeries[i];
			if (min > v) {
				min = v;
				min_i = i;
			}
			if (max < v) {
				max = v;
				max_i = i;
			}
			if (Math.abs(yValue - v) < lecl) {
				lecl = Math.abs(yValue - v);
				lecl_i = i;
			}
		}
		int nearesti;
		// If every value in the window is at or above yValue the lowest wins, if every value is at
		// or below it the highest wins, else the closest; with values 5, 7, 9 and yValue 4 the
		// answer is 5, and with yValue 8 the tie between 7 and 9 keeps the earlier index, 7,
		// because the comparison is strict.
		if (min >= yValue)
			nearesti = min_i;
		else if (max <= yValue)
			nearesti = max_i;
		else
			nearesti = lecl_i;
		return new double[] { nearesti, xSeries[nearesti] };
	}
	public final int findNearestIndex(int xIndex, double yValue, int type) {
		XYMultipleSeriesDataset_ mDataset = painter.getDataset();
		HistoricalChartSeries_ master = (HistoricalChartSeries_) mDataset.getSeriesAt(0);
		
		final int radius = neighborRadius;
		final int rx = xIndex != master.size2() - 1 ? radius : 0;
		// Type 5 is handled exactly like type 11, here and in snapValue.
		if  (type == 5)
			type = 11;
		switch (type) {
		case 0: {
			// Type 0 returns the index of the smallest value of data array 103 in the window.
			double[] ySeries = master.getDataArray(103);
			final int length = master.size2();
			double min = Double.MAX_VALUE;
			int min_i = xIndex;
			for (int i=xIndex - rx; i<=xIndex + rx; i++) {
				if (i >= length) break;
				if (i < 0) continue;
				final double v = ySeries[i];
				if (min > v) {
					min = v;
					min_i = i;
				}
			}
			return min_i;
		}
		case 1: {
			// Type 1 returns the index of the largest value of data array 102 in the window.
			double[] ySeries = master.getDataArray(102);
			final int length = master.size2();
			double max = Double.MIN_VALUE;
			int max_i = xIndex;
			for (int i=xIndex - rx; i<=xIndex + rx; i++) {
				if (i >= length) break;
				if (i < 0) continue;
				final double v = ySeries[i];
				if (max < v) {
					max = v;
					max_i = i;
				}
			}
			return max_i;
		}
		case 2: {
			// Types 2 and 3 apply the same lowest, highest or closest rule as snapToNearestPoint,
			// to arrays 101 and 104.
			double[] ySeries = master.getDataArray(101);
			final int length = master.size2();
			double max = Double.MIN_VALUE;
			double min = Double.MAX_VALUE;
			double lecl = Double.MAX_VALUE;
			int max_i = xIndex;
			int min_i = xIndex;
			int lecl_i = xIndex;
			for (int i=xIndex - rx; i<=xIndex + rx; i++) {
				if (i >= length) break;
				if (i < 0) continue;
				final double v = ySeries[i];
				if (min > v) {
					min = v;
					min_i = i;
				}
				if (max < v) {
					max = v;
					max_i = i;
				}
				if (Math.abs(yValue - v) < lecl) {
					lecl = Math.abs(yValue - v);
					lecl_i = i;
				}
			}
			if (min >= yValue)
				return min_i;
			if (max <= yValue)
				return max_i;
			return lecl_i;
		}
		case 3: {
			double[] ySeries = master.getDataArray(104);
			double max = Double.MIN_VALUE;
			double min = Double.MAX_VALUE;
			double lecl = Double.MAX_VALUE;
			int max_i = xIndex;
			int min_i = xIndex;
			int lecl_i = xIndex;
			int length = master.size2();
			for (int i=xIndex - rx; i<=xIndex + rx; i++) {
				if (i >= length) break;
				if (i < 0) continue;
				final double v = ySeries[i];
				if (min > v) {
					min = v;
					min_i = i;
				}
				if (max < v) {
					max = v;
					max_i = i;
				}
				if (Math.abs(yValue - v) < lecl) {
					lecl = Math.abs(yValue - v);
					lecl_i = i;
				}
			}
			if (min >= yValue)
				return min_i;
			if (max <= yValue)
				return max_i;
			return lecl_i;
		}
		case 11: {
				double[] yMins = master.getDataArray(103);
				double max = Double.MIN_VALUE;
				double min = Double.MAX_VALUE;
				int max_i = xIndex;
				int min_i = xIndex;
				int length1 = master.size2();
				for (int i=xIndex - rx; i<=xIndex + rx; i++) {
					if (i >= length1) break;
					if (i < 0) continue;
					final double v = yMins[i];
					if (min > v) {
						min = v;
						min_i = i;
					}
				}
				double[] yMaxs = master.getDataArray(102);
				length1 = master.size2();
				for (int i=xIndex - rx; i<=xIndex + rx; i++) {
					if (i >= length1) break;
					if (i < 0) continue;
					final double v = yMaxs[i];
					if (max < v) {
						max = v;
						max_i = i;
					}
				}
				// Picks whichever extreme is nearer to yValue, ties going to the maximum; with min
				// 10, max 20 and yValue 14 the distances 4 and 6 give min_i.
				return Math.abs(yValue - min) < Math.abs(yValue - max) ? min_i : max_i;
		}
		default:
					return xIndex;
		}
	}
	public final double snapValue(int x, double yIndex, int type) {
		// Reads the value at x from the same array findNearestIndex used for the type, so the
		// snapped point lies on the data; x must be a valid index.
		HistoricalChartSeries_ master = (HistoricalChartSeries_) painter.getDataset().getSeriesAt(0);
		if  (type == 5)
			type = 11;
		switch (type) {
		case 0: {
				return master.getDataArray(103)[x];
		}
		case 1: {
			return master.getDataArray(102)[x];
		}	
		case 2: {
			return master.getDataArray(101)[x];
		}
		case 3: {
			return master.getDataArray(104)[x];
		}
		case 11: {
			double lowValue = master.getDataArray(103)[x];
			double highValue = master.getDataArray(102)[x];
			// Ties go to the high value, matching findNearestIndex.
			return Math.abs(yIndex - lowValue) < Math.abs(yIndex - highValue)
					? lowValue : highValue;
		}
		default:
			return yIndex;
		}
	}
	public void mergeLines(HashMap<Integer, ArrayList<Line>> lines_) {
		// Only keys present in lines_ are touched; other scales keep their lists.
		for (int i : lines_.keySet()) {
			final ArrayList<Line> lines = lines_.get(i);
			ArrayList<Line> ylines = this.lines.get(i);
			final ArrayList<Integer> alertIds = new ArrayList<Integer>();
			
			// An empty incoming list drops every alert line already held for this key.
			if (lines.isEmpty() && ylines != null) {
				final int yLinesLen = ylines.size();
				for (int m=yLinesLen-1; m>=0; m--) {
					final Line line = ylines.get(m);
					if (line.hasAlert) 
						ylines.remove(m);
				}
			}
			// This skips only this key.
			if (lines.isEmpty() && ylines == null) continue;
		
			for (final Line l : lines) {
				alertIds.add(l.id);
				if (ylines == null) {
					this.lines.put(i, new ArrayList<Line>());
					ylines = this.lines.get(i);
				}
				boolean replaced = false;
				int replaceIndex = 0;
				for (final Line r : ylines) {
					// A line with a known id replaces the old one at its position and inherits its
					// color; otherwise it is appended.
					if (l.id == r.id) {
						l.color = r.color;
						replaced = true;
						break;
					}
					replaceIndex++;
				}
				if (!replaced) {
					ylines.add(l);
				} else {
					ylines.set(replaceIndex, l);
				}
			}
			final int yLinesLen = ylines.size();
			// Alert lines whose id did not arrive for this key are removed, walking backwards so
			// removal keeps unvisited indices.
			for (int m=yLinesLen-1; m>=0; m--) {
				final Line line = ylines.get(m);
				if (line.hasAlert && !alertIds.contains(line.id)) 
					ylines.remove(m);
			}
		}
	}
	@Override
	public Line addPoint(double x, double y, int scale) {
		Line line = getCurrentLine();
		if (line == null) return null;
		x = Math.round(x);
		HistoricalChartSeries_ master = (HistoricalChartSeries_) painter.getDataset().getSeriesAt(0);
		// Type 4 lines may have x past the last data index; others are clamped to it.
		if (line.type != 4 && x > master.size2() - 1) x = master.size2() - 1;
		if (scale != 0) {
			if (line.type == 3) {
				double[] snapped = snapToNearestPoint((int) x, y, scale);
				x = snapped[0];
    			y = snapped[1];
			} else if (line.type != 4) {
				line.type = 4;
			}
		} else {
			// On scale 0, snapping only happens inside the data range, which keeps the snapValue
			// array read in bounds.
			if (0 <= x && x <= master.size2() - 1) {
				x = findNearestIndex((int) x, y, line.type);
				y = snapValue((int) x, y, line.type);
			}
		}
		// Both points start at the same position; later moves separate them.
		if (line.x0 == null) // first point 
			line.x0 = new Point(x, y);
		else {
			line.x0.mX = x;
			line.x0.mY = y;
		}
		if (line.x1 == null) // second point
			line.x1 = new Point(x, y);
		else {
			line.x1.mX = x;
			line.x1.mY = y;
		}
		// The first point starts grabbed.
		line.x0.setGrabbed(true);
		if (line.isHorizontal()) {
			line.x0.setGrabbed(false);
			line.x1.setGrabbed(false);
			line.x0.isDraggable = false;
			line.x1.isDraggable = false;
			line.x0.mX = 0;
			// isHorizontal() lines span indices 0 to 2 and their points cannot be dragged.
			line.x1.mX = 0 + 2;
		}

		if (line instanceof LineFibonacci)
			if ((((LineFibonacci) line).typeFibo == 10)) {
				line.x0.setGrabbed(false);
				line.x1.setGrabbed(false);
				line.x0.isDraggable = false;
				line.x1.isDraggable = false;
			}
		// Receives the snapped x and y, after both points were already written here.
		return super.addPoint(x, y, scale);
	}
	/*
	 * Stores the master series x value of each point's index
	 */
	@Override
	public void updatePointIndices(Line line, Line otherLine, int pointIndex) {
		super.updatePointIndices(line, otherLine, pointIndex);
		if (line == null) return;
		HistoricalChartSeries_ master = (HistoricalChartSeries_) painter.getDataset().getSeriesAt(0);
		// Truncates mX to an int index; fitLinesToData later looks these x values up with
		// findIndex to recover indices after the data changes.
		line.x0.mIdX = master.getX((int) line.x0.mX);
		line.x1.mIdX = master.getX((int) line.x1.mX);
	}
	@Override
	public void movePoint(double x, double y, int scale) {
		Line line = selectedLine;
		if (line == null || scale == -1) return;
		// Only the scale that is currently active takes moves.
		if (activeIndex != scale) return;
		x = Math.round(x);
		HistoricalChartSeries_ master = (HistoricalChartSeries_) painter.getDataset().getSeriesAt(0);
		if (line.type != 4 && x > master.size2() - 1) x = master.size2() - 1;
		// On a non-zero scale only type 3 snaps, to the scale's own series; the drag then finishes
		// here.
		if (scale != 0) {
			if (line.type == 3) {
				double[] snapped = snapToNearestPoint((int) x, y, scale);
				x = snapped[0];
    			y = snapped[1];
			}
			line.drag(x, y, scale);
			return;
		}
		boolean h = line.isHorizontal();
		// Horizontal lines are ungrabbed and pinned at x 0 before dragging.
		if (h) {
			line.x0.grabbed = false;
			line.x1.grabbed = false;
			line.x0.mX = 0;
			if (scale != 0) {
				line.drag(x, y, scale);
				return;
			}
		}
        // Snapping applies only when an end point is grabbed or the line is horizontal; otherwise
        // the raw x and y go to drag.
        if ((line.x0.grabbed || line.x1.grabbed || h)) {
			if (0 <= x) {
				x = findNearestIndex((int) x, y, line.type);
				y = snapValue((int) x, y, line.type);
			}
        }
        line.drag(x, y, scale);
	}
	@Override
	public boolean hitTestFibonacci(Line line, int tr, double tolerance,
			double px, double py, double[] p0, double[] p1) {
		if (line instanceof LineFibonacci) {
			LineFibonacci linel = (LineFibonacci) line;
			final double ox = painter.renderer.offsetX;
			final Rect bounds = painter.layout.bounds;
			final float rght = bounds.right;
			float lft = bounds.left;
			final int top = bounds.top;
			final int bm = bounds.bottom;
			final float ay = (float) p0[1];
			final float by = (float) p1[1];
			final float edy = ay - by;
			final float ax = (float) p0[0];
			final float bx = (float) p1[0];
			final float edx = ax - bx;
			// px2/py2 is the left point, px1/py1 the right one
			float py2 = ay;
			float px2 = ax;
			float edy2 = edy;
			double[] point1 = p0;
			float py1 = by;
			float px1 = bx;
			// Swaps so that px2/py2 is the left point and px1/py1 the right, with edy2 always the
			// left y minus the right y, and point1 the left point.
			if (p0[0] > p1[0]) {
				py1 = py2;
				px1 = px2;
				py2 = by;
				px2 = bx;
				edy2 = -edy;
				point1 = p1;
			}
			int i = -1;

			switch(linel.typeFibo) {
			case 6:
				if (px2 >= rght) break;
				for (final Boolean b : linel.cellsActive) {
					i++;
					if (!b) continue;
					final double cell = linel.cells.get(i);
					// Level 0 sits at the right point's y and level 100 at the left point's; with
					// left y 100, right y 200 and cell 50 it is 200 - 100 * 0.5 = 150.
					float y1 = (float) (py1 + edy2 * cell / 100.0);
					float x2;
					if (!linel.expandFiboLeft && !linel.expandFiboRight)
						x2 = (float) (px1 + ox);
					else {
						// When expanded, the ray from the left point through the level point is
						// extended to the right bound.
						y1 = (float) yAt(point1, new double[] { px1, y1 }, rght);
						x2 = (float) (rght + ox);
					}
					final double[] p2 = { px, py };
					final double[] p3 = { px2, py2 };
					final double[] p4 = { x2, y1 };
					if (distanceToSegment(p2, p3, p4) <= tolerance) {
						return true;
					}
				}
				break;
			case 7: {
				// Horizontal level segments start at the left bound only when expanded left, and
				// end at the right bound only when expanded right.
				if (!linel.expandFiboLeft)
					lft = px2;
				final float x2 = linel.expandFiboRight ? rght : px1;
				for (final Boolean b : linel.cellsActive) {
					i++;
					if (!b) continue;
					final double cell = linel.cells.get(i);
					final float y = (float) (py1 + edy2 * cell / 100.0);
					final double[] p2 = { px, py };
					final double[] p3 = { lft, y };
					final double[] p4 = { x2, y };
					if (distanceToSegment(p2, p3, p4) <= tolerance) {
						return true;
					}
				}
				break;
			}
			case 8: {
				if (!linel.expandFiboLeft)
					lft = px2;
				final float x2 = linel.expandFiboRight ? rght : px1;
				for (final Boolean b : linel.cellsActive) {
					i++;
					if (!b) continue;
					final double cell = linel.cells.get(i);
					// Levels are mirrored past the right point: with the same numbers as above,
					// cell 50 gives 200 + 50 = 250.
					final float y = (float) (py1 - edy2 * cell / 100.0);
					final double[] p2 = { px, py };
					final double[] p3 = { lft, y };
					final double[] p4 = { x2, y };
					if (distanceToSegment(p2, p3, p4) <= tolerance) {
						return true;
					}
				}
				break;
			}
			case 9: {
				final double length = Math.sqrt(Math.pow(Math.abs(edx), 2.0) + Math.pow(Math.abs(edy), 2.0));
				for (final Boolean b : linel.cellsActive) {
					i++;
					if (!b) continue;
					// Circles centered on the second point, each with a radius of its cell
					// percentage of the segment length.
					final float radius = (float) Math.abs(linel.cells.get(i).doubleValue() * length / 100.0);
					final double[] p2 = { px, py };
					final double[] p3 = { bx, by };
					final double distance = Math.sqrt(squaredDistance(p2, p3));
					// unless expanded, points beyond the second point (away from the first) are ignored
					if (linel.expandFiboLeft || linel.expandFiboRight
							|| (!(by < ay) || !(py < by)) && (!(by > ay) || !(py > by))) {
						// Unlike the other cases this test is strict, so a distance equal to the
						// tolerance misses.
						if (Math.abs(distance - radius) < tolerance) {
							return true;
						}
					}
				}
				break;
			}
			case 10: {
				final double ppuX = painter.renderer.ppuX;
				// Lines start at the first point's x plus the renderer offset and stop at the
				// right bound.
				float x2 = (float) (ax + ox);
				int step = 2;
				int prevStep = 1;
				// vertical lines spaced by Fibonacci numbers of units
				while (x2 <= rght) {
					final int lastStep = prevStep;
					final double[] p2 = { px, py };
					final double[] p3 = { x2, top };
					final double[] p4 = { x2, bm };
					if (distanceToSegment(p2, p3, p4) <= tolerance) {
						return true;
					}
					x2 = (float) (x2 + step * ppuX);
					prevStep = step;
					// Gaps grow 2, 3, 5, 8 units: step becomes the previous step plus the current
					// one.
					step = lastStep + step;
				}
				break;
			}
			default:
				break;
			}
		}

		return false;
	}
	@Override
	public boolean updateViewport(int scale, double left, double right, double mPPU, double mOffsetX, boolean finalUpdate) {
		// Truncated, e.g. 7.9 pixels per unit gives a radius of 7 indices; set before the
		// superclass update runs.
		neighborRadius = (int) mPPU;
		return super.updateViewport(scale, left, right, mPPU, mOffsetX, finalUpdate);
	}
	@Override
	public void onLineAdded(final Line line) {
		super.onLineAdded(line);
		// Each added line is recorded in the shared recent list after the superclass handles it.
		addRecentLine(line);
	}
}

/*
 * Places, moves and removes three kinds of chart line on the full quote's chart. The template
 * values 0 and 2 pick entries by position from the first item group of the line tools menu. The
 * value -1 goes through the "more" entry to LinesActivity, picks row 4 and confirms the style
 * dialog, and its result is handed to the chart under request code 1004. Every line is then placed
 * by a swipe, checked as the selected line, dragged by its second point and removed with the
 * toolbar's remove button.
 */
package com.sungard;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.widget.ListView;

import com.veldefen.ui.chart.line.LinesActivity;

import org.achartengine.model.Line;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import unnamed.ChartFragment;
import unnamed.StockChart;
import unnamed.ViewIds;

/**
 * Chart lines: a trend, a horizontal and a Fibonacci line from the line tools are placed on
 * the full quote's chart by touch, dragged elsewhere and removed from the line toolbar.
 */
@RunWith(RobolectricTestRunner.class)
public class ChartLinesTest {

	@Test
	public void trendHorizontalAndFibonacciLinesAreDrawnMovedAndRemoved() {
		ChartFragment chart = ChartTest.openChart();
		StockChart model = (StockChart) chart.chartView.getModel();
		ChartTest.draw(chart);
		// the line tools' trend line and horizontal line, and a Fibonacci retracement from the line picker
		for (int template : new int[] {0, 2, -1}) {
			chart.getToolBar().findViewById(ViewIds.lineTools).performClick();
			if (template >= 0) {
				chart.getToolBar().popupMenu.itemGroups.valueAt(0).get(template).getListener().onClick(null);
			} else {
				ChartTest.pick(chart, chart.getString(unnamed.ResourceIds.more));
				LinesActivity picker = (LinesActivity) AppDriver.next(5000);
				ListView list = (ListView) picker.findViewById(ViewIds.list);
				list.performItemClick(null, 4, 4);
				android.app.Dialog style = org.robolectric.shadows.ShadowDialog.getLatestDialog();
				AppDriver.click(style.getWindow().getDecorView(), picker.getString(unnamed.ResourceIds.positiveButtonLabel));
				chart.onActivityResult(1004, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
			}
			// The swipe from (200,150) to (300,100) gives the new line its two points, and the
			// line stays selected.
			swipe(chart, 200, 150, 300, 100);
			Line line = model.annotations.getSelectedLine();
			assertNotNull(line);
			assertTrue(template >= 0 || line instanceof org.achartengine.model.LineFibonacci);
			assertTrue(placed(model).contains(line));
			ChartTest.draw(chart);

			// dragging the line's second point (a horizontal line as a whole) down and to the left
			String before = line.x1.mX + " " + line.x1.mY;
			// Converts the line's second point from chart values to screen coordinates on scale 0.
			// The renderer's offsetX is then added to the x coordinate before it is touched.
			double[] point = model.valuesToScreen(new double[] {line.x1.mX, line.x1.mY}, 0);
			float x = (float) (point[0] + model.getRenderer().offsetX);
			swipe(chart, x, (float) point[1], x - 60, (float) point[1] + 40);
			// Both coordinates go into one string, so a change in either one counts as a move.
			assertNotEquals(template + ": " + before, before, line.x1.mX + " " + line.x1.mY);
			ChartTest.draw(chart);

			chart.getToolBar().findViewById(ViewIds.lineRemoveAlert).performClick();
			assertFalse(placed(model).contains(line));
		}
	}

	/**
	 * Collects the lines of every annotation group into one list, so a line is found whichever
	 * group holds it.
	 */
	static ArrayList<Line> placed(StockChart model) {
		ArrayList<Line> all = new ArrayList<Line>();
		for (ArrayList<Line> lines : model.annotations.lines.values()) {
			all.addAll(lines);
		}
		return all;
	}

	/**
	 * Sends a down event, two moves and an up event with one down time, at 0, 50, 80 and 100 ms.
	 * The first move is at the midpoint; for (200,150) to (300,100) that is (250,125). settle(300)
	 * then lets the chart handle the gesture.
	 */
	static void swipe(ChartFragment chart, float x0, float y0, float x1, float y1) {
		long t = android.os.SystemClock.uptimeMillis();
		chart.chartView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
		chart.chartView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2, 0));
		chart.chartView.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_MOVE, x1, y1, 0));
		chart.chartView.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x1, y1, 0));
		AppDriver.settle(300);
	}
}

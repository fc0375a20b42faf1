package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.view.View;

import com.veldefen.calendar.Event;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.achartengine.model.XYMultipleSeriesDataset_;
import org.achartengine.model.XYSeries_;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * The chart page of a calendar story: one point per occurrence with an actual value, oldest first
 * (column 0 consensus, column 1 actual), drawn by CalendarChartRenderer. A tap selects the nearest
 * point and shows its tooltip; the caption is the chart's axis title.
 */
public class ChartPanel extends ContextViewHolder {
	public final XYMultipleSeriesDataset_ dataset = new XYMultipleSeriesDataset_();
	public final XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
	public final CalendarChartRenderer chart;
	public final List<Event> events = new ArrayList<Event>();
	public final Paint paint = new Paint();
	public final TextPaint textPaint = new TextPaint();

	public ChartPanel(Context context) {
		super(context);
		SimpleSeriesRenderer seriesRenderer = new XYSeriesRenderer();
		seriesRenderer.setColor(Color.CYAN);
		seriesRenderer.setColumns(new int[] { 0, 1 });
		renderer.addSeriesRenderer(seriesRenderer);
		dataset.addSeries(new XYSeries_("", 0));
		chart = new CalendarChartRenderer(dataset, renderer);
		view = new View(context) {
			@Override
			public void onDraw(Canvas canvas) {
				if (!events.isEmpty()) {
					chart.drawChart(canvas, 0, 0, getWidth(), getHeight(), paint, textPaint);
				}
			}

			@Override
			public boolean onTouchEvent(MotionEvent e) {
				if (e.getAction() == MotionEvent.ACTION_UP && !events.isEmpty()) {
					select(e.getX(), getWidth());
					invalidate();
				}
				return true;
			}
		};
	}

	public void setEvents(EventCalendar calendar) {
		events.clear();
		for (Event event : calendar.events) {
			if (!Double.isNaN(event.actual)) {
				events.add(event);
			}
		}
		Collections.sort(events, Event.comparatorByRealTime());
		XYSeries_ series = new XYSeries_("", 0);
		// two empty columns (consensus, actual) that append then grows
		series.setAt(0, new double[0], new double[0]);
		for (Event event : events) {
			series.append(event.consensus, event.actual);
		}
		dataset.setSeries(0, series);
		chart.event = null;
		chart.selectedIndex = -1;
		view.invalidate();
	}

	public void setCaption(String caption) {
		renderer.setChartTitle(caption);
		view.invalidate();
	}

	/**
	 * Selects the point whose slot holds x (points are spread evenly over the chart's width).
	 */
	public final void select(float x, int width) {
		int[] margins = renderer.getMargins();
		float left = margins[1];
		float plotWidth = width - margins[1] - margins[3];
		int index = plotWidth <= 0 ? 0 : Math.round((x - left) / plotWidth * (events.size() - 1));
		index = Math.max(0, Math.min(events.size() - 1, index));
		chart.selectedIndex = index;
		chart.event = events.get(index);
	}
}

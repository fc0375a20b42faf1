package com.sungard;

import static com.sungard.ChartTest.draw;
import static com.sungard.ChartTest.openChart;
import static com.sungard.ChartTest.pick;
import static com.sungard.ChartTest.reloaded;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.ChartFragment;
import unnamed.StockChart;
import unnamed.ViewIds;

/**
 * Charts: the toolbar's chart type, time scale and time period redraw the full quote's chart
 * from the server's history (own class: the chart settings a test leaves stay in the JVM).
 */
@RunWith(RobolectricTestRunner.class)
public class ChartScaleTest {

	@Test
	public void anotherTypeTimeScaleOrPeriodRedrawsTheChartFromTheServersHistory() {
		ChartFragment chart = openChart();
		StockChart daily = (StockChart) chart.chartView.getModel();
		// the first chart shows daily bars (scales are seconds, as the server reads them)
		assertEquals(86400, daily.series.timeScale);
		assertEquals(86400000.0, daily.series.getX(1) - daily.series.getX(0), 0);

		// the type menu draws the same history as candlesticks
		chart.getToolBar().findViewById(ViewIds.chartType).performClick();
		pick(chart, chart.getString(unnamed.ResourceIds.candlestickLabel));
		assertEquals("Candlestick", daily.getSeriesRenderer(0).getChartType());
		draw(chart);

		// a tap on the menu's checked entry keeps that type
		chart.getToolBar().findViewById(ViewIds.chartType).performClick();
		android.widget.RelativeLayout rows = chart.getToolBar().popupMenu.itemContainer;
		int tapped = 0;
		for (int i = 0; i < rows.getChildCount(); i++) {
			android.view.View row = rows.getChildAt(i).findViewById(ViewIds.touchTarget);
			if (((unnamed.MenuItem2) row.getTag()).checked) {
				tapped += row.performClick() ? 1 : 0;
			}
		}
		assertEquals(1, tapped);
		assertEquals("Candlestick", daily.getSeriesRenderer(0).getChartType());

		// another time scale: a new request, answered with 5-minute bars
		chart.getToolBar().findViewById(ViewIds.intervalLabel).performClick();
		pick(chart, "5 minutes");
		StockChart minutes = reloaded(chart, daily);
		assertEquals(300, chart.getQuoteHolder().getPosition());
		assertEquals(200, minutes.series.mXY.size());
		assertEquals(300000.0, minutes.series.getX(1) - minutes.series.getX(0), 0);
		draw(chart);

		// a time period asks for the period's scale with more bars, reaching back over the period
		chart.getToolBar().findViewById(ViewIds.intervalLabel).performClick();
		pick(chart, "Time Period");
		long weekAgo = System.currentTimeMillis() - 7 * 86400000L;
		pick(chart, "1 week");
		StockChart week = reloaded(chart, minutes);
		assertEquals(3600, chart.getQuoteHolder().getPosition());
		assertEquals(1000, week.series.mXY.size());
		assertEquals(3600000.0, week.series.getX(1) - week.series.getX(0), 0);
		assertTrue(week.series.getX(0) < weekAgo);
		draw(chart);
	}
}

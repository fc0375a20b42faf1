package com.sungard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.widget.EditText;
import android.widget.ListView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.veldefen.sungard.ui.search.SungardGlobalSearchActivity;
import com.veldefen.ui.chart.study.StudyActivity;
import com.veldefen.ui.quotelist.AbstractTabQuoteListInstrumentsActivity;
import com.veldefen.ui.views.editableTabs.EditableTabActivity;

import org.achartengine.study.AbstractStudy;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.ChartFragment;
import unnamed.StockChart;
import unnamed.ViewIds;

/**
 * Charts: the full quote's chart shows the instrument's history from the server, computes
 * each study of the study picker from it and removes it again, keeps a study added from the
 * expanded chart while the full quote pauses and resumes, and shows the values of the touched bar
 * under the crosshair until its toggle brings the main bar back, and back gives the full quote its
 * own menu again; the study rules on a small history.
 */
@RunWith(RobolectricTestRunner.class)
public class ChartTest {

	/** Signs in, searches "acme" from the Markets list and opens the first result's full quote. */
	static ChartFragment openChart() {
		return openChart((EditableTabActivity) AppDriver.signIn("alice", "alice123"));
	}

	/** The first instrument found for "acme", opened from the quote list tab showing. */
	static ChartFragment openChart(EditableTabActivity tabs) {
		AppDriver.settle(2000);
		AbstractTabQuoteListInstrumentsActivity<?> list = (AbstractTabQuoteListInstrumentsActivity<?>) tabs.getLocalActivityManager().getCurrentActivity();
		list.createSearchItem().getListener().onClick(null);
		SungardGlobalSearchActivity search = AppDriver.until(SungardGlobalSearchActivity.class, 10000);
		((EditText) search.findViewById(ViewIds.search_input)).setText("acme");
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
		AppDriver.settle(3000);
		ListView results = (ListView) search.findViewById(ViewIds.search_results);
		results.performItemClick(results.getChildAt(1), 1, 1);
		Activity quote = AppDriver.next(10000);
		ChartFragment chart = find(((FragmentActivity) quote).getSupportFragmentManager());
		showSurface(chart);
		StockChart model = (StockChart) chart.chartView.getModel();
		for (int i = 0; i < 100 && model.series.mXY.size() == 0; i++) {
			AppDriver.settle(100);
		}
		return chart;
	}

	@Test
	public void theStudiesFollowTheirRules() {
		double[] rising = {1, 2, 3, 4, 5, 6};
		// EMA: seeded with the simple average of the first period, then step * value + (1 - step) * previous
		double[] ema = unnamed.MovingAverageStudy.computeMovingAverage(rising, 0, 0, 6, 0.5, 3, null);
		assertTrue(Double.isNaN(ema[1]));
		assertEquals(2, ema[2], 1e-9);
		assertEquals(3, ema[3], 1e-9);
		assertEquals(5, ema[5], 1e-9);
		// DEMA = 2 * EMA - EMA of the EMA: a flat series stays flat
		double[] flat = {5, 5, 5, 5, 5, 5, 5, 5};
		assertEquals(5, unnamed.DemaStudy.computeDema(null, null, 0, 0, 8, 0.5, flat, 3, null)[0][7], 1e-9);
		// ROC: value against the value a period earlier, in percent
		double[] roc = unnamed.RateOfChangeStudy.computeRateOfChange(new double[] {100, 110, 121}, 0, 3, 1, null);
		assertTrue(Double.isNaN(roc[0]));
		assertEquals(110, roc[2], 1e-9);
		// linear regression: a straight line is its own fit
		double[] fit = unnamed.LinearRegressionStudy.polynomialSmooth(new double[] {1, 3, 5, 7, 9}, 0, 0, 5, 3, null);
		assertTrue(Double.isNaN(fit[1]));
		assertEquals(5, fit[2], 1e-9);
		assertEquals(9, fit[4], 1e-9);
		// RSI: Wilder's averages of gains and losses; only gains give 100
		assertEquals(100, new unnamed.RsiStudy(2).computeRsi(rising, 0, 6, 2, null)[0][3], 1e-9);
		assertEquals(75, new unnamed.RsiStudy(2).computeRsi(new double[] {1, 2, 1, 2, 1}, 0, 5, 2, null)[0][3], 1e-9);
		// DMI: the larger of the up move and the down move counts, on its own side
		assertEquals(1, unnamed.DmiStudy.DmiPlus(11, 9, 10, 8), 0);
		assertEquals(0, unnamed.DmiStudy.DmiMinus(11, 9, 10, 8), 0);
		assertEquals(2, unnamed.DmiStudy.DmiMinus(10, 7, 11, 9), 0);
		// SMI: the close's distance from the channel midpoint in percent of half the channel width
		double[] close = new double[12];
		double[] low = new double[12];
		java.util.Arrays.fill(close, 6);
		java.util.Arrays.fill(low, 4);
		double[][] smi = unnamed.MacdStudy.computeMacd(close, close, low, 0, 0, 12, 3, 0.5, 3, 0.5, 2, 0.5, 2,
				null, null, null, null, null, null, null, null, null, null);
		assertEquals(100, smi[0][11], 1e-9);
	}

	private static ChartFragment find(FragmentManager fragments) {
		for (Fragment f : fragments.getFragments()) {
			if (f instanceof ChartFragment) {
				return (ChartFragment) f;
			}
			ChartFragment inner = f != null && f.isAdded() ? find(f.getChildFragmentManager()) : null;
			if (inner != null) {
				return inner;
			}
		}
		return null;
	}

	/** As on a device, the chart's surface is created once it shows. */
	static void showSurface(ChartFragment chart) {
		org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder surface = shadowOf(chart.chartView).getFakeSurfaceHolder();
		for (android.view.SurfaceHolder.Callback callback : surface.getCallbacks()) {
			callback.surfaceCreated(surface);
		}
	}

	/** Draws the chart; the texts drawn, in order. */
	static java.util.List<String> draw(ChartFragment chart) {
		return draw(chart, null);
	}

	/** Draws the chart; the texts drawn with the alignment (any when null), in order. */
	static java.util.List<String> draw(ChartFragment chart, final android.graphics.Paint.Align align) {
		final java.util.List<String> texts = new java.util.ArrayList<String>();
		Bitmap bitmap = Bitmap.createBitmap(480, 320, Bitmap.Config.ARGB_8888);
		chart.chartView.layout(0, 0, 480, 320);
		chart.chartView.draw(new Canvas(bitmap) {
			@Override
			public void drawText(String text, float x, float y, android.graphics.Paint paint) {
				if (align == null || paint.getTextAlign() == align) {
					texts.add(text);
				}
				super.drawText(text, x, y, paint);
			}
		});
		return texts;
	}

	/** The names in the full quote's menu. */
	static java.util.List<String> menu(ChartFragment chart) {
		java.util.List<String> names = new java.util.ArrayList<String>();
		for (unnamed.MenuItem2 item : ((unnamed.ActionBarDelegate2) ((com.veldefen.ui.BaseActivity) chart.getActivity()).actionBar).actionBarView.items) {
			names.add(item.getName());
		}
		return names;
	}

	@Test
	public void theChartShowsTheHistoryComputesEachStudyAndShowsTheValuesUnderTheCrosshair() throws Exception {
		ChartFragment chart = openChart();
		StockChart model = (StockChart) chart.chartView.getModel();
		// the first request asks the server for the newest 200 bars
		assertEquals(200, model.series.mXY.size());
		draw(chart);
		// the value boxes' white labels read on the box colour (the Dark skin's state colour was 2.3:1)
		assertTrue(android.support.v4.graphics.ColorUtils.calculateContrast(android.graphics.Color.WHITE, model.getRenderer().getLabelBoxColor(0)) >= 4.5);

		// expanded by a double tap, the toolbar's studies button stands in the window and the full quote's menu is the chart's
		chart.gestureListener.onDoubleTap(null);
		AppDriver.settle(300);
		AppDriver.assertInWindow(chart.getToolBar().findViewById(ViewIds.studies));
		assertFalse(menu(chart).contains(chart.getString(unnamed.ResourceIds.menuTrade)));

		// each study of the picker is added, computed from the history, and removed again
		int count = 1;
		for (int position = 0; position < count; position++) {
			chart.getToolBar().findViewById(ViewIds.studies).performClick();
			if (position > 0) {
				pick(chart, chart.getString(unnamed.ResourceIds.more));
			}
			StudyActivity picker = (StudyActivity) AppDriver.next(5000);
			ListView studies = (ListView) picker.findViewById(ViewIds.list);
			AppDriver.assertInWindow(studies);
			count = studies.getCount();
			studies.performItemClick(null, position, position);
			// the study's settings dialog: its positive button returns the study
			android.app.Dialog settings = org.robolectric.shadows.ShadowDialog.getLatestDialog();
			AppDriver.click(settings.getWindow().getDecorView(), picker.getString(unnamed.ResourceIds.positiveButtonLabel));
			// the result goes to the full quote, which hands it to the chart's page (not the first page)
			shadowOf(chart.getActivity()).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
			AbstractStudy study = model.studyManager.studies.get(position);
			draw(chart);
			assertTrue(study.prefix, computed(study));

			chart.getToolBar().findViewById(ViewIds.studies).performClick();
			pick(chart, study.buildTitle());
			assertTrue(study.prefix, study.hasNoSeries());
		}
		assertTrue(count > 20);
		draw(chart);

		// RSI from the expanded chart's picker, while the full quote pauses and resumes: it shows on the chart, still expanded
		chart.getToolBar().findViewById(ViewIds.studies).performClick();
		pick(chart, chart.getString(unnamed.ResourceIds.more));
		StudyActivity picker = (StudyActivity) AppDriver.next(5000);
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(chart.getActivity());
		ListView studies = (ListView) picker.findViewById(ViewIds.list);
		int rsi = 0;
		while (!((StudyActivity.StudyItem) studies.getItemAtPosition(rsi)).label.startsWith("RSI")) {
			rsi++;
		}
		studies.performItemClick(null, rsi, rsi);
		AppDriver.click(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), picker.getString(unnamed.ResourceIds.positiveButtonLabel));
		shadowOf(chart.getActivity()).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(chart.getActivity());
		AppDriver.settle(500);
		model = (StockChart) chart.chartView.getModel();
		boolean shown = false;
		for (AbstractStudy study : model.studyManager.studies) {
			shown |= study instanceof unnamed.RsiStudy && !study.hasNoSeries();
		}
		assertTrue(shown);
		assertTrue(chart.isExpanded() && chart.chartView.getRootView() == chart.fullScreenDialog.getWindow().getDecorView());

		// the crosshair takes the close of the bar under the touch
		chart.getToolBar().findViewById(ViewIds.crosshairToggle).performClick();
		draw(chart);
		float x = (float) model.valuesToScreen(new double[] {150, 0}, 0)[0] + (float) model.getRenderer().offsetX;
		long t = android.os.SystemClock.uptimeMillis();
		chart.chartView.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, 150, 0));
		org.achartengine.model.CrosshairPoint crosshair = model.getRenderer().crosshair;
		assertEquals(150, crosshair.mX, 1);
		assertEquals(model.series.getDataArray(104)[(int) crosshair.mX], crosshair.mY, 0);
		// the box shows that bar's open, high, low and close as the server sent them
		java.util.List<String> box = draw(chart);
		stubserver.Market market = new stubserver.Market(java.nio.file.Paths.get("stubs/server/data"));
		unnamed.SymbolInfo quote = chart.getQuoteHolder().getQuote();
		double[] bar = market.bar(market.find(quote.prefix, quote.suffix), (long) model.series.getX((int) crosshair.mX) / 1000, model.series.timeScale);
		String[] labels = {model.openLabel, model.highLabel, model.lowLabel, model.closeLabel};
		for (int i = 0; i < labels.length; i++) {
			String value = box.get(box.indexOf(labels[i]) + 2);
			assertEquals(labels[i], bar[i + 1], java.text.NumberFormat.getNumberInstance(java.util.Locale.US).parse(value.trim()).doubleValue(), 1e-9);
		}
		// the crosshair type menu's "Crosshair on open" snaps it to that bar's open
		chart.getToolBar().findViewById(ViewIds.crosshairType).performClick();
		pick(chart, "Crosshair on open");
		draw(chart);
		assertEquals(bar[1], crosshair.mY, 0);

		// the crosshair toggle, tapped where it stands in the crosshair panel, brings the main bar back with the crosshair off
		android.view.View toggle = chart.getToolBar().findViewById(ViewIds.crosshairToggle);
		AppDriver.assertInWindow(toggle);
		assertTrue(toggle.isShown());
		toggle.performClick();
		assertTrue(chart.getToolBar().findViewById(ViewIds.studies).isShown());
		assertFalse(crosshair.isEnabled);

		// back collapses the chart, and the full quote's menu is its own again
		chart.fullScreenDialog.onBackPressed();
		AppDriver.settle(300);
		assertFalse(chart.isExpanded());
		assertTrue(menu(chart).toString(), menu(chart).contains(chart.getString(unnamed.ResourceIds.menuTrade)));
	}

	@Test
	public void onTheLightSkinTheChartsGroundIsTheSkins() {
		EditableTabActivity tabs = SettingsTest.signInOnTheLightSkin();
		AppDriver.openTab(tabs, com.veldefen.ui.quotelist.QuoteListActivity.class);
		ChartFragment chart = openChart(tabs);
		// the view and its margins are painted white, under the black price line
		org.achartengine.renderer.XYMultipleSeriesRenderer renderer = chart.chartView.getModel().getRenderer();
		assertEquals(android.graphics.Color.WHITE, renderer.backgroundColor);
		assertEquals(android.graphics.Color.WHITE, renderer.getMarginsColor());
		// the last price's white text is written from its box's left edge, not centred on it over the white ground
		assertTrue(draw(chart, android.graphics.Paint.Align.LEFT).containsAll(renderer.labelBoxes.get(0).values()));
		// on a box colour where it reads (the Light skin's state colour was 1.6:1)
		assertTrue(android.support.v4.graphics.ColorUtils.calculateContrast(android.graphics.Color.WHITE, renderer.getLabelBoxColor(0)) >= 4.5);
	}

	/** Whether the study's series hold values computed from the history. */
	static boolean computed(AbstractStudy study) {
		if (study.hasNoSeries()) {
			return false;
		}
		for (unnamed.AbstractChartPainter series : study.series) {
			org.achartengine.model.XYSeries_ values = series.getDataset().getSeriesAt(0);
			for (double[] column : values.mXY.columns) {
				for (int i = 0; i < values.size2(); i++) {
					if (column[i] != 0 && !Double.isNaN(column[i]) && !Double.isInfinite(column[i])) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/** Runs the entry of the toolbar's open popup menu with this name. */
	static void pick(ChartFragment chart, String name) {
		for (unnamed.MenuItem2 item : chart.getToolBar().popupMenu.itemGroups.valueAt(0)) {
			if (name.equals(item.getName())) {
				item.getListener().onClick(null);
				return;
			}
		}
		throw new AssertionError("no menu entry " + name);
	}

	/** The chart model that replaced the previous one, once the server's history has come. */
	static StockChart reloaded(ChartFragment chart, StockChart previous) {
		StockChart model = (StockChart) chart.chartView.getModel();
		assertTrue(model != previous);
		for (int i = 0; i < 100 && model.series.mXY.size() == 0; i++) {
			AppDriver.settle(100);
		}
		return model;
	}
}

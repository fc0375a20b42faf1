package com.sungard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.widget.EditText;
import android.widget.ListView;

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
 * Charts (J17, J18): the full quote's chart shows the instrument's history from the server, takes
 * a study from the study picker and draws with the crosshair on.
 */
@RunWith(RobolectricTestRunner.class)
public class ChartTest {

	/** Signs in, searches "acme" from the Markets list and opens the first result's full quote. */
	private static ChartFragment openChart() {
		EditableTabActivity tabs = (EditableTabActivity) AppDriver.signIn("alice", "alice123");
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
		// as on a device, the chart's surface is created once it shows
		org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder surface = shadowOf(chart.chartView).getFakeSurfaceHolder();
		for (android.view.SurfaceHolder.Callback callback : surface.getCallbacks()) {
			callback.surfaceCreated(surface);
		}
		StockChart model = (StockChart) chart.chartView.getModel();
		for (int i = 0; i < 100 && model.series.mXY.size() == 0; i++) {
			AppDriver.settle(100);
		}
		return chart;
	}

	@Test
	public void sharingWritesTheChartPictureThroughTheFileProviderAndOffersTheShareTargets() throws Exception {
		// a mail app on the device takes pictures
		android.content.pm.ResolveInfo mail = new android.content.pm.ResolveInfo();
		mail.nonLocalizedLabel = "mail";
		mail.activityInfo = new android.content.pm.ActivityInfo();
		mail.activityInfo.packageName = "com.example.mail";
		mail.activityInfo.name = "com.example.mail.Compose";
		mail.activityInfo.applicationInfo = new android.content.pm.ApplicationInfo();
		mail.activityInfo.applicationInfo.packageName = "com.example.mail";
		shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager())
				.addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("image/png"), mail);
		ChartFragment chart = openChart();
		com.veldefen.ui.fullquote.FullQuoteActivity quote = (com.veldefen.ui.fullquote.FullQuoteActivity) chart.getActivity();
		// the page indicator's "Chart" tab turns the pager to the chart page, whose menu offers sharing
		click(quote.findViewById(ViewIds.page_indicator), "Chart");
		AppDriver.settle(500);
		item(quote, quote.getString(unnamed.ResourceIds.share)).getListener().onClick(null);
		java.io.File picture = new java.io.File(quote.getCacheDir(), "share/images/chart.png");
		for (int i = 0; i < 100 && !(org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof unnamed.OptionsDialog); i++) {
			AppDriver.settle(100);
		}
		assertTrue(picture.length() > 0);
		Bitmap written = android.graphics.BitmapFactory.decodeFile(picture.getPath());
		assertNotNull(written);
		unnamed.OptionsDialog targets = (unnamed.OptionsDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
		assertTrue(targets.isShowing());
		ListView list = (ListView) targets.findViewById(ViewIds.listView);
		int target = -1;
		for (int i = 0; i < list.getCount(); i++) {
			if ("com.example.mail".equals(((android.content.pm.ResolveInfo) list.getItemAtPosition(i)).activityInfo.packageName)) {
				target = i;
			}
		}
		list.performItemClick(null, target, target);
		Intent share = shadowOf(quote).getNextStartedActivity();
		assertEquals("com.example.mail.Compose", share.getComponent().getClassName());
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("image/png", share.getType());
		android.net.Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals(quote.getString(unnamed.ResourceIds.fileProviderAuthority), stream.getAuthority());
		assertTrue(share.getStringExtra("com.veldefen.share.PICTURE_DESCRIPTION").startsWith("Acme"));
	}

	@Test
	public void aTrendLineFromTheLineToolsIsPlacedByTouchAndDrawn() {
		ChartFragment chart = openChart();
		StockChart model = (StockChart) chart.chartView.getModel();
		chart.chartView.layout(0, 0, 480, 320);
		draw(chart);
		chart.getToolBar().findViewById(ViewIds.lineTools).performClick();
		chart.getToolBar().popupMenu.itemGroups.valueAt(0).get(0).getListener().onClick(null);
		assertNotNull(model.annotations.newLine);
		long t = android.os.SystemClock.uptimeMillis();
		chart.chartView.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 200, 150, 0));
		chart.chartView.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_MOVE, 300, 100, 0));
		chart.chartView.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_UP, 300, 100, 0));
		AppDriver.settle(300);
		int placed = 0;
		for (java.util.List<?> lines : model.annotations.lines.values()) {
			placed += lines.size();
		}
		assertEquals(1, placed);
		draw(chart);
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
	}

	private static unnamed.MenuItem2 item(com.veldefen.ui.fullquote.FullQuoteActivity quote, String name) {
		for (unnamed.MenuItem2 item : quote.buildMenuItems(true)) {
			if (name.equals(item.getName())) {
				return item;
			}
		}
		throw new AssertionError("no menu item " + name);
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

	private static boolean click(android.view.View view, String text) {
		if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) {
			return view.performClick();
		}
		if (view instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
				if (click(((android.view.ViewGroup) view).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	private static void draw(ChartFragment chart) {
		Bitmap bitmap = Bitmap.createBitmap(480, 320, Bitmap.Config.ARGB_8888);
		chart.chartView.layout(0, 0, 480, 320);
		chart.chartView.draw(new Canvas(bitmap));
	}

	@Test
	public void theChartShowsTheHistoryTakesAStudyAndDrawsWithTheCrosshair() {
		ChartFragment chart = openChart();
		StockChart model = (StockChart) chart.chartView.getModel();
		// the first request asks the server for the newest 200 bars
		assertEquals(200, model.series.mXY.size());
		draw(chart);

		chart.getToolBar().findViewById(ViewIds.studies).performClick();
		StudyActivity picker = (StudyActivity) AppDriver.next(5000);
		ListView studies = (ListView) picker.findViewById(ViewIds.list);
		studies.performItemClick(studies.getChildAt(0), 0, 0);
		// the study's settings dialog: its positive button returns the study
		android.app.Dialog settings = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		click(settings.getWindow().getDecorView(), picker.getString(unnamed.ResourceIds.positiveButtonLabel));
		Intent chosen = shadowOf(picker).getResultIntent();
		chart.onActivityResult(1003, shadowOf(picker).getResultCode(), chosen);
		assertEquals(1, model.studyManager.studies.size());
		AbstractStudy study = model.studyManager.studies.get(0);
		draw(chart);
		assertFalse(study.hasNoSeries());

		chart.getToolBar().findViewById(ViewIds.crosshairToggle).performClick();
		draw(chart);

		// another time scale from the interval menu: the chart asks the server again
		int scale = chart.getQuoteHolder().getPosition();
		chart.getToolBar().findViewById(ViewIds.intervalLabel).performClick();
		unnamed.MenuItem2 other = null;
		for (unnamed.MenuItem2 item : chart.getToolBar().popupMenu.itemGroups.valueAt(0)) {
			if (other == null && !item.checked && item.getName().startsWith("1 ")) {
				other = item;
			}
		}
		other.getListener().onClick(null);
		StockChart rescaled = (StockChart) chart.chartView.getModel();
		for (int i = 0; i < 100 && rescaled.series.mXY.size() == 0; i++) {
			AppDriver.settle(100);
		}
		assertTrue(scale != chart.getQuoteHolder().getPosition());
		assertTrue(rescaled.series.mXY.size() > 0);
		draw(chart);
	}
}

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
		StockChart model = (StockChart) chart.chartView.getModel();
		for (int i = 0; i < 100 && model.series.mXY.size() == 0; i++) {
			AppDriver.settle(100);
		}
		return chart;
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
		System.out.println("STUDY " + study.buildTitle() + " values " + java.util.Arrays.toString(study.values));

		chart.getToolBar().findViewById(ViewIds.crosshairToggle).performClick();
		draw(chart);
	}
}

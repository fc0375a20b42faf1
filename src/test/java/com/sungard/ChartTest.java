package com.sungard;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import com.veldefen.sungard.ui.search.SungardGlobalSearchActivity;
import com.veldefen.ui.views.editableTabs.EditableTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.veldefen.ui.quotelist.AbstractTabQuoteListInstrumentsActivity;
import unnamed.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class ChartTest {

	@Test
	public void explore() {
		EditableTabActivity tabs = (EditableTabActivity) AppDriver.signIn("alice", "alice123");
		AppDriver.settle(2000);
		AbstractTabQuoteListInstrumentsActivity<?> list = (AbstractTabQuoteListInstrumentsActivity<?>) tabs.getLocalActivityManager().getCurrentActivity();
		list.createSearchItem().getListener().onClick(null);
		SungardGlobalSearchActivity search = AppDriver.until(SungardGlobalSearchActivity.class, 10000);
		((EditText) search.findViewById(ViewIds.search_input)).setText("acme");
		org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
		AppDriver.settle(3000);
		ListView results = (ListView) search.findViewById(ViewIds.search_results);
		for (int i = 0; i < results.getCount(); i++) {
			System.out.println("ROW " + i + " " + results.getItemAtPosition(i));
		}
		results.performItemClick(results.getChildAt(1), 1, 1);
		Activity quote = AppDriver.next(10000);
		AppDriver.settle(3000);
		unnamed.ChartFragment chart = find(((android.support.v4.app.FragmentActivity) quote).getSupportFragmentManager());
		System.out.println("CHART " + chart + " view " + chart.chartView);
		unnamed.StockChart model = (unnamed.StockChart) chart.chartView.getModel();
		for (int i = 0; i < 50 && model.series.mXY.size() == 0; i++) {
			AppDriver.settle(100);
		}
		System.out.println("BARS " + model.series.mXY.size());
		android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(480, 320, android.graphics.Bitmap.Config.ARGB_8888);
		chart.chartView.layout(0, 0, 480, 320);
		chart.chartView.draw(new android.graphics.Canvas(bitmap));
		System.out.println("DRAWN");
	}

	static unnamed.ChartFragment find(android.support.v4.app.FragmentManager fm) {
		for (android.support.v4.app.Fragment f : fm.getFragments()) {
			if (f instanceof unnamed.ChartFragment) {
				return (unnamed.ChartFragment) f;
			}
			if (f != null && f.isAdded()) {
				unnamed.ChartFragment c = find(f.getChildFragmentManager());
				if (c != null) {
					return c;
				}
			}
		}
		return null;
	}
}

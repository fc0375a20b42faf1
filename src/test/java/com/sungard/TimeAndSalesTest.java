package com.sungard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.veldefen.sungard.ui.timeandsales.TimeAndSalesView;
import com.veldefen.sungard.ui.timeandsales.TsConfigurationActivity;
import com.veldefen.ui.fullquote.FullQuoteActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import unnamed.TimeAndSalesFragment;
import unnamed.ViewIds;

/** The full quote's time and sales page. */
@RunWith(RobolectricTestRunner.class)
public class TimeAndSalesTest {

	/** Seconds of the day of the page's trade times ("kk:mm:ss"), top row first. */
	static List<Integer> times(View page) {
		List<String[]> rows = ((unnamed.RowAdapter3) AppDriver.find(page, TimeAndSalesView.class).tradesList.getAdapter()).rows;
		List<Integer> out = new ArrayList<Integer>();
		for (int i = rows.size() - 1; i >= 0; i--) {
			String[] t = rows.get(i)[0].split(":");
			out.add((Integer.parseInt(t[0]) % 24 * 60 + Integer.parseInt(t[1])) * 60 + Integer.parseInt(t[2]));
		}
		return out;
	}

	/** How far the time of day t lies after the time of day from, in seconds. */
	static int after(int t, long from) {
		return (int) Math.floorMod(t - from / 1000, 86400L);
	}

	/** The Configure screen of the full quote's menu, opened on the page; it covers the full quote. */
	static TsConfigurationActivity configure(FullQuoteActivity quote) {
		((TimeAndSalesFragment) quote.contentFragment.getCurrentPage()).openConfiguration();
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(quote);
		return (TsConfigurationActivity) AppDriver.next(5000);
	}

	@Test
	public void timeAndSalesListsTheTicks() {
		FullQuoteActivity quote = FullQuoteTest.openFullQuote("acme");
		double last = FullQuoteTest.last(quote);
		int prices = 0;
		View page = FullQuoteTest.showPage(quote, "Time And Sales");
		for (String text : FullQuoteTest.texts(page, new ArrayList<String>())) {
			try {
				prices += Math.abs(Double.parseDouble(text) - last) < last * 0.1 ? 1 : 0;
			} catch (NumberFormatException e) {
				// times, ids, types
			}
		}
		assertTrue("prices near " + last + ": " + prices, prices >= 10);
		// a trade time reads whole in its column
		TextView time = (TextView) ((ViewGroup) AppDriver.find(page, TimeAndSalesView.class).tradesList.getChildAt(0)).getChildAt(0);
		AppDriver.assertReadsWhole(time);

		// newest first: the top row is the latest tick, each row below an earlier one
		long now = System.currentTimeMillis();
		List<Integer> times = times(page);
		assertTrue(times.size() > 100 && times.size() <= 1700);
		assertTrue(after(times.get(0), now - 300000) <= 300);
		for (int i = 1; i < times.size(); i++) {
			assertTrue(i + ": " + times, after(times.get(i - 1), now - 86400000) > after(times.get(i), now - 86400000));
		}

		// Configure: the range starts at the oldest tick loaded, hours back; labels and the time scale menu
		TsConfigurationActivity configure = configure(quote);
		assertTrue(now - configure.config.getStartDate() > 3600000);
		assertEquals("From", ((TextView) configure.findViewById(ViewIds.from_label)).getText().toString());
		assertEquals("To", ((TextView) configure.findViewById(ViewIds.to_label)).getText().toString());
		assertEquals("Time scale", configure.timescaleView.getText().toString());
		configure.timescaleView.performClick();
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(menu instanceof unnamed.ConverterPopup && menu.isShowing());
		menu.dismiss();

		// a past range of 20 minutes, an hour ago: its ticks, each once (ticks keep streaming in on top)
		configure.config.setStartDate(now - 80 * 60000);
		configure.config.setEndDate(now - 60 * 60000);
		configure.onBackPressed();
		ManageQuoteListsTest.press(org.robolectric.shadows.ShadowDialog.getLatestDialog(), android.content.DialogInterface.BUTTON_POSITIVE);
		shadowOf(quote).receiveResult(configure.getIntent(), shadowOf(configure).getResultCode(), shadowOf(configure).getResultIntent());
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(quote);
		AppDriver.settle(3000);
		times = times(page);
		assertTrue(times.size() + " rows", times.size() > 20 && times.size() <= 1200);
		assertEquals(times.size(), new HashSet<Integer>(times).size());
		for (int t : times) {
			assertTrue(after(t, now - 80 * 60000) <= 1200 || after(t, now - 5000) < 600);
		}
	}
}

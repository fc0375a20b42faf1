package com.sungard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.veldefen.sungard.ui.search.SungardGlobalSearchActivity;
import com.veldefen.ui.fullquote.FullQuoteActivity;
import com.veldefen.ui.quotelist.AbstractTabQuoteListInstrumentsActivity;
import com.veldefen.ui.views.editableTabs.EditableTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import unnamed.InstrumentInfo;
import unnamed.ViewIds;

/** J10: instrument search from a list's "Search" item. */
@RunWith(RobolectricTestRunner.class)
public class InstrumentSearchTest {

	/** Signs in and opens the search screen from the first tab's list menu. */
	static SungardGlobalSearchActivity openSearch(String user, String password) {
		EditableTabActivity tabs = (EditableTabActivity) AppDriver.signIn(user, password);
		AppDriver.settle(2000);
		((AbstractTabQuoteListInstrumentsActivity<?>) tabs.getLocalActivityManager().getCurrentActivity())
				.createSearchItem().getListener().onClick(null);
		return AppDriver.until(SungardGlobalSearchActivity.class, 10000);
	}

	/** Types the text and lets the delayed search run and the server answer. */
	static ListView search(SungardGlobalSearchActivity search, String text) {
		((EditText) search.findViewById(ViewIds.search_input)).setText(text);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		AppDriver.settle(3000);
		return (ListView) search.findViewById(ViewIds.search_results);
	}

	/** The position of the first instrument row (after the directory's header row). */
	static int firstInstrument(ListView results) {
		for (int i = 0; i < results.getCount(); i++) {
			Object item = results.getItemAtPosition(i);
			if (item instanceof InstrumentInfo && !((InstrumentInfo) item).header && !((InstrumentInfo) item).isMore) {
				return i;
			}
		}
		throw new AssertionError("no instrument in the results");
	}

	@Test
	public void searchFindsTheServersInstrumentAndOpensItsQuote() {
		SungardGlobalSearchActivity search = openSearch("alice", "alice123");
		ListView results = search(search, "robot");
		int row = firstInstrument(results);
		assertTrue(AppDriver.screen(search), AppDriver.screen(search).contains("Acme Robotics Inc."));

		results.performItemClick(results.getChildAt(row), row, row);
		FullQuoteActivity quote = AppDriver.until(FullQuoteActivity.class, 10000);
		AppDriver.settle(3000);
		assertEquals("Nasdaq", ((TextView) quote.findViewById(18004)).getText().toString());
		assertTrue(Double.parseDouble(((TextView) quote.findViewById(16002)).getText().toString()) > 0);
	}

	@Test
	public void notEntitledMarketAndNoMatch() {
		// erin sees XNAS only: Hooli trades on XETR
		SungardGlobalSearchActivity search = openSearch("erin", "erin123");
		ListView results = search(search, "hooli");
		int row = firstInstrument(results);
		results.performItemClick(results.getChildAt(row), row, row);
		assertEquals("Market not entitled!", ShadowToast.getTextOfLatestToast());
		assertTrue(AppDriver.next(1000) == null);

		results = search(search, "zzzz");
		for (int i = 0; i < results.getCount(); i++) {
			Object item = results.getItemAtPosition(i);
			assertTrue(!(item instanceof InstrumentInfo) || ((InstrumentInfo) item).header);
		}
		assertEquals(View.VISIBLE, search.findViewById(ViewIds.search_empty).getVisibility());
	}
}

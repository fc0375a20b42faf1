package com.sungard;

import static com.sungard.QuoteListsTest.cell;
import static com.sungard.QuoteListsTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.veldefen.sungard.ui.online.quotelists.OnlineFullQuoteListActivity;
import com.veldefen.sungard.ui.online.quotelists.OnlineQuoteListInstrumentsActivity;
import com.veldefen.ui.quotelist.QuotesListView;
import com.veldefen.ui.views.editableTabs.EditableTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * An online quote list from the program's start: the QuoteLists tab lists the user's lists
 * kept on the server, and one opens with its instruments named and priced by the stream; a row
 * opens its instrument's full quote.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineQuoteListsTest {

	@Test
	public void anOnlineListOfTheQuoteListsTabOpensWithItsInstrumentsPriced() {
		EditableTabActivity tabs = (EditableTabActivity) AppDriver.signIn("alice", "alice123");
		Activity lists = AppDriver.openTab(tabs, "QuoteLists");
		ListView online = AppDriver.find(lists.getWindow().getDecorView(), ListView.class);
		// row 0 is the "Online quotelists" header, row 1 the server's list
		assertEquals("US equities", String.valueOf(((TextView) AppDriver.find(online.getChildAt(1), TextView.class)).getText()));
		online.performItemClick(online.getChildAt(1), 1, 1);
		Activity list = AppDriver.next(10000);
		assertTrue(list instanceof OnlineQuoteListInstrumentsActivity);
		AppDriver.settle(4000);
		ViewGroup first = (ViewGroup) find(list.getWindow().getDecorView()).getChildAt(0);
		// the list's first instrument is ACME, named by its row, whose price walk starts from 187.40
		assertEquals("ACME", cell(first, 0));
		double last = Double.parseDouble(cell(first, 1));
		assertTrue(last > 100 && last < 300);
		// a row opens the full quote of its instrument
		QuotesListView rows = find(list.getWindow().getDecorView());
		rows.performItemClick(rows.getChildAt(1), 1, 1);
		Activity quote = AppDriver.next(5000);
		assertTrue(quote instanceof OnlineFullQuoteListActivity);
		assertEquals("GLBX.XNAS|acme", ((OnlineFullQuoteListActivity) quote).quote.getQuote().getKey());
	}

}

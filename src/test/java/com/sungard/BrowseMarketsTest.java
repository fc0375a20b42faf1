package com.sungard;

import static com.sungard.QuoteListsTest.cell;
import static com.sungard.QuoteListsTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ListView;

import com.veldefen.sungard.ui.list.browser.ListBrowserMarketFullQuoteActivity;
import com.veldefen.sungard.ui.list.browser.ListBrowserMarketInstrumentsActivity;
import com.veldefen.sungard.ui.list.browser.ListBrowserMarketsActivity;
import com.veldefen.ui.quotelist.QuotesListView;
import com.veldefen.ui.views.editableTabs.EditableTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.TreeNode;

/**
 * Browsing the markets from the program's start: the Markets tab shows the server's market
 * lists, a market opens with its instruments priced by the stream, and a row opens its full quote.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowseMarketsTest {

	@Test
	public void aMarketOfTheMarketsTabListsItsInstrumentsWithServerPrices() {
		EditableTabActivity tabs = (EditableTabActivity) AppDriver.signIn("alice", "alice123");
		ListBrowserMarketsActivity markets = (ListBrowserMarketsActivity) AppDriver.openTab(tabs, "Markets");
		tap(markets.listView.treeView, "Equities");
		tap(markets.listView.treeView, "United States");
		tap(markets.listView.treeView, "Nasdaq");
		Activity list = AppDriver.next(10000);
		assertTrue(list instanceof ListBrowserMarketInstrumentsActivity);
		AppDriver.settle(4000);
		QuotesListView rows = find(list.getWindow().getDecorView());
		// instruments.csv lists ACME, GLBX and INIT on XNAS; ACME, named by its row, has a price walk
		// that starts from 187.40
		assertEquals(3, rows.getCount());
		assertEquals("Acme Robotics Inc.", cell((ViewGroup) rows.getChildAt(0), 0));
		double last = Double.parseDouble(cell((ViewGroup) rows.getChildAt(0), 1));
		assertTrue(last > 100 && last < 300);

		rows.performItemClick(rows.getChildAt(0), 0, 0);
		Activity quote = AppDriver.next(5000);
		assertTrue(quote instanceof ListBrowserMarketFullQuoteActivity);
		AppDriver.settle(3000);
		assertEquals("ACME.XNAS|XNAS", ((ListBrowserMarketFullQuoteActivity) quote).quote.getQuote().getKey());
		// the title names the instrument's market, the key's suffix
		assertTrue(FullQuoteTest.texts(quote.getWindow().getDecorView(), new java.util.ArrayList<String>()).toString().contains("XNAS: "));
	}

	/** Taps the row of the market tree with this name. */
	static void tap(ListView tree, String name) {
		tree.measure(0, 0);
		tree.layout(0, 0, 480, 4000);
		for (int i = 0; i < tree.getChildCount(); i++) {
			if (name.equals(((TreeNode) tree.getChildAt(i).getTag()).getName())) {
				tree.performItemClick(tree.getChildAt(i), tree.getFirstVisiblePosition() + i, 0);
				AppDriver.settle(300);
				return;
			}
		}
		throw new AssertionError(name + " is not in the tree");
	}
}

package com.sungard;

import static com.sungard.QuoteListsTest.cell;
import static com.sungard.QuoteListsTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;

import com.veldefen.common.ui.constituents.FullQuoteInstrumentConstituentsActivity;
import com.veldefen.common.ui.constituents.InstrumentConstituentsFullQuoteActivity;
import com.veldefen.ui.fullquote.FullQuoteActivity;
import com.veldefen.ui.quotelist.QuotesListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.MenuItem2;

/**
 * An index's constituents (J15) from the program's start: the full quote of an index offers
 * "Constituents", which lists the index and its members (the server's indices.csv) priced by the
 * stream; a member's row opens its full quote.
 */
@RunWith(RobolectricTestRunner.class)
public class ConstituentsTest {

	@Test
	public void theConstituentsOfAnIndexOpenWithServerPrices() {
		FullQuoteActivity index = FullQuoteTest.openFullQuote("tech100");
		for (MenuItem2 item : index.buildMenuItems(true)) {
			if ("Constituents".equals(item.getName())) {
				item.getListener().onClick(null);
			}
		}
		Activity constituents = AppDriver.next(5000);
		assertTrue(constituents instanceof FullQuoteInstrumentConstituentsActivity);
		AppDriver.settle(4000);
		QuotesListView rows = find(constituents.getWindow().getDecorView());
		// TECH100 and its five members; the second row, named ACME, has a price walk that starts
		// from 187.40
		assertEquals(6, rows.getCount());
		assertEquals("Acme Robotics Inc.", cell((ViewGroup) rows.getChildAt(1), 0));
		double last = Double.parseDouble(cell((ViewGroup) rows.getChildAt(1), 1));
		assertTrue(last > 100 && last < 300);

		rows.performItemClick(rows.getChildAt(1), 1, 1);
		Activity quote = AppDriver.next(5000);
		assertTrue(quote instanceof InstrumentConstituentsFullQuoteActivity);
		AppDriver.settle(3000);
		assertEquals("ACME.XNAS|XNAS", ((FullQuoteActivity) quote).quote.getQuote().getKey());
	}
}

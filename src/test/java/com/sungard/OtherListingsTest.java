package com.sungard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldefen.ui.fullquote.FullQuoteActivity;
import com.veldefen.ui.quotelist.QuotesListView;
import com.veldefen.ui.quotelist.QuotesTableLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import unnamed.Connection;
import unnamed.ItemSet;
import unnamed.OtherListingsFragment;

/** The full quote's other listings page lists the instrument's markets found by its ISIN. */
@RunWith(RobolectricTestRunner.class)
public class OtherListingsTest {

	@Test
	public void otherListingsListTheInstrumentsMarkets() {
		FullQuoteActivity quote = FullQuoteTest.openFullQuote("acme");
		View page = FullQuoteTest.showPage(quote, "Other listings");
		ItemSet listings = ((OtherListingsFragment) quote.contentFragment.getCurrentPage()).request.getItemSet();
		List<String> keys = new ArrayList<String>();
		for (int k = 0; k < listings.getPrimarySize(); k++) {
			keys.add(listings.getPrimaryAt(k).getKey());
		}
		assertTrue(keys.toString(), keys.contains("ACME.XNAS|XNAS") && keys.contains("ACME.XETR|XETR") && keys.size() == 2);
		// each listing's row streams its name and last price under the list's columns
		QuotesListView rows = QuoteListsTest.find(page);
		TextView change = AppDriver.find(page, QuotesTableLayout.class).getCell(5);
		assertEquals("% Change", change.getText().toString());
		AppDriver.assertReadsWhole(change);
		assertEquals(2, rows.getChildCount());
		for (int i = 0; i < rows.getChildCount(); i++) {
			assertEquals(AppDriver.screen(page), "Acme Robotics Inc.", QuoteListsTest.cell((ViewGroup) rows.getChildAt(i), 0));
			assertTrue(AppDriver.screen(page), Double.parseDouble(QuoteListsTest.cell((ViewGroup) rows.getChildAt(i), 2)) > 0);
			// the name and the time read whole in their cells: half an em a character at least, as
			// the app's font sets them (the test's graphics measure no text)
			for (int c = 0; c < 2; c++) {
				TextView cell = (TextView) ((ViewGroup) rows.getChildAt(i)).getChildAt(c);
				assertTrue(cell.getText() + " in " + cell.getWidth(), cell.getText().length() * cell.getTextSize() / 2 <= cell.getWidth());
			}
		}
	}

	@Test
	@Config(qualifiers = "w640dp-h360dp")
	public void listingsFoundAfterThePageIsLaidOutShowTheirColumns() {
		FullQuoteActivity quote = FullQuoteTest.openFullQuote("acme");
		View page;
		// the stream is held until the page's list is laid out, so the search's answer comes after it
		synchronized (Connection.getInstance().activeItem().connectionLock) {
			page = FullQuoteTest.showPage(quote, "Other listings");
		}
		AppDriver.settle(5000);
		QuotesListView rows = QuoteListsTest.find(page);
		QuotesTableLayout header = AppDriver.find(page, QuotesTableLayout.class);
		assertEquals(AppDriver.screen(page), 6, header.getCellCount());
		assertEquals("% Change", header.getCell(5).getText().toString());
		assertEquals(2, rows.getChildCount());
		assertEquals(AppDriver.screen(page), "Acme Robotics Inc.", QuoteListsTest.cell((ViewGroup) rows.getChildAt(1), 0));
	}
}

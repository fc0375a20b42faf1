package com.sungard;

import static org.junit.Assert.assertTrue;

import com.veldefen.ui.fullquote.FullQuoteActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import unnamed.ItemSet;
import unnamed.OtherListingsFragment;

/** J23: the full quote's other listings page lists the instrument's markets found by its ISIN. */
@RunWith(RobolectricTestRunner.class)
public class OtherListingsTest {

	@Test
	public void otherListingsListTheInstrumentsMarkets() {
		FullQuoteActivity quote = FullQuoteTest.openFullQuote("acme");
		FullQuoteTest.showPage(quote, "Other listings");
		ItemSet listings = ((OtherListingsFragment) quote.contentFragment.getCurrentPage()).request.getItemSet();
		List<String> keys = new ArrayList<String>();
		for (int k = 0; k < listings.getPrimarySize(); k++) {
			keys.add(listings.getPrimaryAt(k).getKey());
		}
		assertTrue(keys.toString(), keys.contains("ACME|XNAS") && keys.contains("ACME|XETR") && keys.size() == 2);
	}
}

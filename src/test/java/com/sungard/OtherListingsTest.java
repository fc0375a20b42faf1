package com.sungard;

import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;

import com.veldefen.ui.fullquote.FullQuoteActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import unnamed.ItemSet;
import unnamed.OtherListingsFragment;
import unnamed.ViewIds;

/** J23: the full quote's other listings page lists the instrument's markets found by its ISIN. */
@RunWith(RobolectricTestRunner.class)
public class OtherListingsTest {

	@Test
	public void otherListingsListTheInstrumentsMarkets() {
		FullQuoteActivity quote = FullQuoteTest.openFullQuote("acme");
		// a page change may renew the quote's subscription, whose answer lays the pages out again: go round more than once
		for (int i = 0, n = 0; n < 3 * 8; i = (i + 1) % ((ViewPager) quote.findViewById(ViewIds.quote_pager)).getAdapter().getCount(), n++) {
			((ViewPager) quote.findViewById(ViewIds.quote_pager)).setCurrentItem(i);
			AppDriver.settle(1500);
			if (quote.contentFragment.getCurrentPage() instanceof OtherListingsFragment) {
				AppDriver.settle(3000);
				ItemSet listings = ((OtherListingsFragment) quote.contentFragment.getCurrentPage()).request.getItemSet();
				List<String> keys = new ArrayList<String>();
				for (int k = 0; k < listings.getPrimarySize(); k++) {
					keys.add(listings.getPrimaryAt(k).getKey());
				}
				assertTrue(keys.toString(), keys.contains("ACME|XNAS") && keys.contains("ACME|XETR") && keys.size() == 2);
				return;
			}
		}
		throw new AssertionError("no other listings page: " + quote.contentFragment.getCurrentPage());
	}
}

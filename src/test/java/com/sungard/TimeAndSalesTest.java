package com.sungard;

import static org.junit.Assert.assertTrue;

import com.veldefen.ui.fullquote.FullQuoteActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** J20: the full quote's time and sales page. */
@RunWith(RobolectricTestRunner.class)
public class TimeAndSalesTest {

	@Test
	public void timeAndSalesListsTheTicks() {
		FullQuoteActivity quote = FullQuoteTest.openFullQuote("acme");
		double last = FullQuoteTest.last(quote);
		int prices = 0;
		for (String text : FullQuoteTest.texts(FullQuoteTest.showPage(quote, "Time And Sales"), new ArrayList<String>())) {
			try {
				prices += Math.abs(Double.parseDouble(text) - last) < last * 0.1 ? 1 : 0;
			} catch (NumberFormatException e) {
				// times, ids, types
			}
		}
		assertTrue("prices near " + last + ": " + prices, prices >= 10);
	}
}

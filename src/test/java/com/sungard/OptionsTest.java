package com.sungard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.veldefen.sungard.ui.optionsandwarrants.OptionsActivity;
import com.veldefen.ui.fullquote.FullQuoteActivity;
import com.veldefen.ui.views.HoloButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import unnamed.OptionsChainFragment;
import unnamed.QuoteItem2;

/** J19: the full quote's options page opens the option chain of the instrument. */
@RunWith(RobolectricTestRunner.class)
public class OptionsTest {

	static List<OptionsChainFragment> chains(FragmentManager fm, List<OptionsChainFragment> out) {
		for (Fragment f : fm.getFragments()) {
			if (f instanceof OptionsChainFragment) {
				out.add((OptionsChainFragment) f);
			}
			if (f.isAdded()) {
				chains(f.getChildFragmentManager(), out);
			}
		}
		return out;
	}

	@Test
	public void optionsPageShowsTheChainByPeriod() {
		FullQuoteActivity quote = FullQuoteTest.openFullQuote("acme");
		AppDriver.find(FullQuoteTest.showPage(quote, "Options"), HoloButton.class).performClick();
		OptionsActivity options = AppDriver.until(OptionsActivity.class, 10000);
		AppDriver.settle(3000);
		List<OptionsChainFragment> periods = chains(((FragmentActivity) options).getSupportFragmentManager(), new ArrayList<OptionsChainFragment>());
		assertTrue(!periods.isEmpty());
		OptionsChainFragment chain = periods.get(0);
		// up to 6 strikes either side of the last value (the default), a call and a put for each
		assertTrue(chain.callPanel.getItemCount() >= 6 && chain.callPanel.getItemCount() <= 12);
		assertEquals(chain.callQuotes.size(), chain.putQuotes.size());
		for (QuoteItem2 call : chain.callQuotes) {
			assertTrue(call.getQuote().getKey(), call.getQuote().getKey().startsWith("ACME-C-"));
		}
	}
}

package com.sungard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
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

import java.time.Duration;

import unnamed.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class FullQuoteTest {

	/** Signs in, searches from the list's "Search" item and opens the first result's full quote. */
	static FullQuoteActivity openFullQuote(String user, String password, String text) {
		EditableTabActivity tabs = (EditableTabActivity) AppDriver.signIn(user, password);
		AppDriver.settle(2000);
		((AbstractTabQuoteListInstrumentsActivity<?>) tabs.getLocalActivityManager().getCurrentActivity())
				.createSearchItem().getListener().onClick(null);
		SungardGlobalSearchActivity search = AppDriver.until(SungardGlobalSearchActivity.class, 10000);
		((EditText) search.findViewById(ViewIds.search_input)).setText(text);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		AppDriver.settle(3000);
		ListView results = (ListView) search.findViewById(ViewIds.search_results);
		results.performItemClick(results.getChildAt(1), 1, 1);
		FullQuoteActivity quote = AppDriver.until(FullQuoteActivity.class, 10000);
		AppDriver.settle(4000);
		return quote;
	}

	@Test
	public void fullQuoteShowsTheQuoteAndEachPageOpens() {
		FullQuoteActivity quote = openFullQuote("alice", "alice123", "acme");
		assertEquals("Nasdaq", ((TextView) quote.findViewById(18004)).getText().toString());
		ViewPager pager = (ViewPager) quote.findViewById(ViewIds.quote_pager);
		for (int i = 0; i < pager.getAdapter().getCount(); i++) {
			if ("News".equals(String.valueOf(pager.getAdapter().getPageTitle(i)))) continue;
			pager.setCurrentItem(i);
			AppDriver.settle(3000);
			System.out.println("PAGE " + i + " " + pager.getAdapter().getPageTitle(i) + "\n" + AppDriver.screen(quote.contentFragment.getCurrentPage().getView()));
		}
	}
}

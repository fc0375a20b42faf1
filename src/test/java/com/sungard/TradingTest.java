package com.sungard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.veldefen.ui.quotelist.trading.TradingQuoteListActivity;
import com.veldefen.ui.trading.AccountDetailsActivity;
import com.veldefen.ui.trading.AccountsListActivity;
import com.veldefen.ui.trading.OcoGroupActivity;
import com.veldefen.ui.trading.OrderActivity;
import com.veldefen.ui.trading.OrderListActivity;
import com.veldefen.ui.trading.TradingProvidersAdministrationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.NavigationHelper;

/**
 * The trading screens: empty and deprecated in the first commit, and nothing in the program
 * starts them; started from the main tabs by their manifest entries, each opens empty and resumes.
 */
@RunWith(RobolectricTestRunner.class)
public class TradingTest {

	@Test
	public void theTradingScreensOpenEmpty() {
		Activity tabs = AppDriver.signIn("alice", "alice123");
		for (Class<?> type : new Class<?>[] { OrderActivity.class, OrderListActivity.class, OcoGroupActivity.class,
				AccountsListActivity.class, AccountDetailsActivity.class, TradingProvidersAdministrationActivity.class,
				TradingQuoteListActivity.class }) {
			tabs.startActivity(new Intent(tabs, type));
			Activity shown = AppDriver.next(5000);
			assertEquals(type, shown.getClass());
			assertFalse(type.getName(), shown.isFinishing());
			// resumed: BaseActivity.onResume made it the foreground screen
			assertSame(type.getName(), shown, NavigationHelper.foregroundActivity);
			assertEquals(type.getName(), 0, ((ViewGroup) shown.findViewById(android.R.id.content)).getChildCount());
		}
	}
}

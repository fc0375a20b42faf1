package com.sungard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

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

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The trading screens (J38): empty and deprecated in the first commit.
 */
@RunWith(RobolectricTestRunner.class)
public class TradingTest {

	@Test
	public void theTradingScreensOpenEmpty() {
		AppDriver.signIn("alice", "alice123");
		for (Class<?> type : new Class<?>[] { OrderActivity.class, OrderListActivity.class, OcoGroupActivity.class,
				AccountsListActivity.class, AccountDetailsActivity.class, TradingProvidersAdministrationActivity.class,
				TradingQuoteListActivity.class }) {
			// declared in the manifest, and created as written: no layout of their own (BaseActivity.onResume
			// needs one, so they are not resumed here)
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
			assertNotNull(type.getName(), RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0));
			Activity shown = Robolectric.buildActivity(type.asSubclass(Activity.class), intent).create().start().get();
			assertFalse(type.getName(), shown.isFinishing());
			assertEquals(type.getName(), 0, ((ViewGroup) shown.findViewById(android.R.id.content)).getChildCount());
		}
	}
}

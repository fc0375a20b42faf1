package com.sungard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.Collections;
import java.util.List;

import unnamed.AlertInfo;
import unnamed.AppContext;
import unnamed.NavigationHelper;
import unnamed.QuoteItem2;
import unnamed.QuoteSubscriptionService;
import unnamed.SymbolInfo;
import unnamed.UserSession;
import unnamed.ViewIds;

/**
 * J24: the alert editor, opened for a streamed instrument, saves a price alert with an e-mail
 * contact; the alert service answers with the alert's id and the editor closes.
 */
@RunWith(RobolectricTestRunner.class)
public class AlertEditorTest {

	@After
	public void stopTheStream() {
		unnamed.Connection.getInstance().stop();
	}

	@Test
	public void aSavedPriceAlertJoinsTheActiveAlertsWithTheServicesId() {
		Activity tabs = AppDriver.signIn("alice", "alice123");
		SymbolInfo acme = new SymbolInfo("ACME|XNAS", "Acme Robotics Inc.", AppContext.getInstance().getDefaultSource());
		QuoteItem2 item = QuoteSubscriptionService.getInstance().getQuoteItem(acme);
		QuoteSubscriptionService.getInstance().requestStream(new Handler(Looper.getMainLooper()), null, Collections.singletonList(item));
		AppDriver.settle(3000);

		NavigationHelper.openAlertEditor(item, tabs, null, null);
		Activity editor = AppDriver.start(Shadows.shadowOf(tabs).getNextStartedActivity());
		AppDriver.settle(1000);
		((EditText) editor.findViewById(ViewIds.price_edit)).setText("1");
		editor.findViewById(ViewIds.add_contact_button).performClick();
		((EditText) editor.findViewById(ViewIds.addressField)).setText("alice@example.com");
		editor.findViewById(ViewIds.save_button).performClick();

		// the service's answer brings the id and the editor closes: wait for both rather than a
		// fixed time, which a loaded machine can outlast
		List<AlertInfo> alerts = AppContext.getInstance().getUserSession().getAlerts();
		for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end
				&& !(editor.isFinishing() && alerts.size() == 1 && alerts.get(0).getAlertId() != -1); ) {
			AppDriver.settle(200);
		}
		assertTrue(editor.isFinishing());
		assertEquals(1, alerts.size());
		AlertInfo saved = alerts.get(0);
		assertNotEquals(-1, saved.getAlertId());
		assertEquals("ACME|XNAS", UserSession.getAlertKey(saved));
	}
}

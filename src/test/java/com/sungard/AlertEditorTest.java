package com.sungard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.veldefen.ui.alert.AlertActivity;
import com.veldefen.ui.alert.AlertManagerActivity;
import com.veldefen.ui.fullquote.FullQuoteActivity;
import com.veldefen.ui.quotelist.QuotesListView;
import com.veldefen.ui.views.editableTabs.EditableTabActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import unnamed.AlertInfo;
import unnamed.AppContext;
import unnamed.MenuItem2;
import unnamed.UserSession;
import unnamed.ViewIds;

/**
 * J24: the full quote's "Trade" item opens the alert editor, which saves a price alert with an
 * e-mail contact; the alert service answers with the alert's id, the editor closes and the alert
 * shows in the AlertCentral tab.
 */
@RunWith(RobolectricTestRunner.class)
public class AlertEditorTest {

	@After
	public void stopTheStream() {
		unnamed.Connection.getInstance().stop();
	}

	@Test
	public void thePriceAlertSavedFromTheFullQuotesTradeItemShowsInTheAlertManager() {
		EditableTabActivity tabs = (EditableTabActivity) AppDriver.signIn("alice", "alice123");
		AppDriver.settle(3000);
		QuotesListView rows = QuoteListsTest.find(tabs.getLocalActivityManager().getCurrentActivity().getWindow().getDecorView());
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		FullQuoteActivity quote = AppDriver.until(FullQuoteActivity.class, 10000);
		AppDriver.settle(5000);
		for (MenuItem2 item : quote.buildMenuItems(true)) {
			if ("Trade".equals(item.getName())) {
				item.getListener().onClick(null);
			}
		}
		Activity editor = AppDriver.until(AlertActivity.class, 5000);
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
		assertNotEquals(-1, alerts.get(0).getAlertId());
		assertEquals("ACME.XNAS|XNAS", UserSession.getAlertKey(alerts.get(0)));

		AlertManagerActivity manager = AlertTriggeredTest.openAlertCentral(tabs);
		assertEquals(1, manager.getActiveAdapter().adapter.getGroupCount());
		String row = AppDriver.screen(manager.getActiveAdapter().adapter.getGroupView(0, false, null, manager.getActiveAdapter().listView));
		assertTrue(row, row.contains("ACME"));
	}
}

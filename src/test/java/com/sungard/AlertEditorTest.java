package com.sungard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.InputType;
import android.widget.EditText;
import android.widget.TextView;

import com.veldefen.bridge.Alert;
import com.veldefen.ui.alert.AlertActivity;
import com.veldefen.ui.alert.AlertManagerActivity;
import com.veldefen.ui.fullquote.FullQuoteActivity;
import com.veldefen.ui.views.editableTabs.EditableTabActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import unnamed.AlertEditor;
import unnamed.AlertInfo;
import unnamed.AlertListView;
import unnamed.AppContext;
import unnamed.MenuItem2;
import unnamed.TagParams;
import unnamed.UserSession;
import unnamed.ViewIds;

/**
 * The full quote's "Trade" item opens the alert editor, which refuses an empty price and saves
 * a price alert with an e-mail contact; the alert service answers with the alert's id, the editor
 * closes and the alert shows in the AlertCentral tab, whose row edits it on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class AlertEditorTest {

	@After
	public void stopTheStream() {
		unnamed.Connection.getInstance().stop();
	}

	@Test
	public void thePriceAlertSavedFromTheFullQuotesTradeItemShowsInTheAlertManagerWhichEditsIt() {
		EditableTabActivity tabs = (EditableTabActivity) AppDriver.signIn("alice", "alice123");
		FullQuoteActivity quote = FullQuoteTest.openFirstRow(tabs);
		for (MenuItem2 item : quote.buildMenuItems(true)) {
			if ("Trade".equals(item.getName())) {
				item.getListener().onClick(null);
			}
		}
		Activity editor = AppDriver.until(AlertActivity.class, 5000);
		AppDriver.settle(1000);
		editor.findViewById(ViewIds.add_contact_button).performClick();
		((EditText) editor.findViewById(ViewIds.addressField)).setText("alice@example.com");
		// the level takes a sign ("% Change < -2")
		assertTrue((((EditText) editor.findViewById(ViewIds.price_edit)).getInputType() & InputType.TYPE_NUMBER_FLAG_SIGNED) != 0);
		// an empty price fails the condition's check: nothing is saved and the editor stays
		((EditText) editor.findViewById(ViewIds.price_edit)).setText("");
		editor.findViewById(ViewIds.save_button).performClick();
		AppDriver.settle(1000);
		assertFalse(editor.isFinishing());
		assertTrue(AppContext.getInstance().getUserSession().getAlerts().isEmpty());
		((EditText) editor.findViewById(ViewIds.price_edit)).setText("1");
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

		AlertManagerActivity manager = AppDriver.openTab(tabs, AlertManagerActivity.class);
		assertEquals(1, manager.getActiveAdapter().adapter.getGroupCount());
		String row = AppDriver.screen(manager.getActiveAdapter().adapter.getGroupView(0, false, null, manager.getActiveAdapter().listView));
		assertTrue(row, row.contains("ACME"));

		// the row opens the alert in an editor of its own; a new price is saved under the same id
		int id = alerts.get(0).getAlertId();
		// (binding the child as the expanded list does: the tab's list is not laid out here)
		AlertListView page = manager.getActiveAdapter();
		page.listView.expandGroup(0);
		page.adapter.getChildView(0, 0, true, null, page.listView);
		AppDriver.settle(1000);
		AlertEditor edit = page.adapter.childViews.get(0);
		// the row's condition reads the alert's field, as the editor opened by Trade did
		assertEquals("Last", ((TextView) edit.rootView.findViewById(ViewIds.condition_button)).getText().toString());
		((EditText) edit.rootView.findViewById(ViewIds.price_edit)).setText("2");
		edit.rootView.findViewById(ViewIds.save_button).performClick();
		AppDriver.settle(2000);
		// the server's active list, read back in place of the local one, holds the edited alert
		AlertInfo local = alerts.get(0);
		Alert.fetchUserAlerts(AppContext.getInstance().getUserSession().getUserId());
		AppDriver.settle(3000);
		assertEquals(1, alerts.size());
		assertNotSame(local, alerts.get(0));
		assertEquals(id, alerts.get(0).getAlertId());
		assertEquals(2.0, ((TagParams) alerts.get(0).getCondition().getAlertCondition()).getRate(), 0);
	}
}

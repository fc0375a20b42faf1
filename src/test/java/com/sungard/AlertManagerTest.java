package com.sungard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.EditText;

import com.veldefen.ui.BaseApplication;

import com.veldefen.ui.alert.AlertManagerActivity;
import com.veldefen.ui.views.editableTabs.EditableTabActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;


import unnamed.AlertListView;
import unnamed.MenuItem2;
import unnamed.ResourceIds;
import unnamed.ViewIds;

/** The alert manager (the AlertCentral tab) with its Active, Triggered and Deleted pages. */
@RunWith(RobolectricTestRunner.class)
public class AlertManagerTest {

	@After
	public void stopTheStream() {
		unnamed.Connection.getInstance().stop();
	}

	/** Saves a price alert on ACME through the alert editor, as AlertEditorTest does. */
	private static void saveAlert(Activity tabs, String level) {
		Activity editor = AlertTriggeredTest.openEditor(tabs, AlertTriggeredTest.streamAcme());
		((EditText) editor.findViewById(ViewIds.price_edit)).setText(level);
		editor.findViewById(ViewIds.add_contact_button).performClick();
		((EditText) editor.findViewById(ViewIds.addressField)).setText("alice@example.com");
		editor.findViewById(ViewIds.save_button).performClick();
		AppDriver.settle(3000);
	}

	/** The texts a list page shows, row by row. */
	private static String shown(AlertListView page) {
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < page.adapter.getGroupCount(); i++) {
			out.append(AppDriver.screen(page.adapter.getGroupView(i, false, null, page.listView)));
		}
		return out.toString();
	}

	@Test
	public void theAlertCentralTabListsTheSavedAlertAndDeleteAllMovesItToTheDeletedPage() {
		EditableTabActivity tabs = (EditableTabActivity) AppDriver.signIn("alice", "alice123");
		saveAlert(tabs, "1");
		AlertManagerActivity manager = AppDriver.openTab(tabs, AlertManagerActivity.class);

		// the Active page the pager shows holds the alert saved on the server
		assertTrue(((ViewGroup) manager.pager).indexOfChild(manager.getActiveAdapter().getLayoutRoot()) >= 0);
		assertEquals(1, manager.getActiveAdapter().adapter.getGroupCount());
		assertTrue(shown(manager.getActiveAdapter()), shown(manager.getActiveAdapter()).contains("ACME"));

		// the first action item deletes all active alerts once the dialog is confirmed
		MenuItem2 deleteAll = (MenuItem2) manager.buildActionItems().get(0);
		deleteAll.listener.onClick(null);
		Dialog confirm = ShadowDialog.getLatestDialog();
		AppDriver.click(confirm.getWindow().getDecorView(), BaseApplication.resources.getText(ResourceIds.o6).toString());
		AppDriver.settle(2000);

		assertEquals(0, manager.getActiveAdapter().adapter.getGroupCount());
		assertEquals(1, manager.getDeletedAdapter().adapter.getGroupCount());
		assertTrue(shown(manager.getDeletedAdapter()), shown(manager.getDeletedAdapter()).contains("ACME"));
	}
}

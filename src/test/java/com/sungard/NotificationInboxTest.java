/*
 * Signs in, turns push on in Settings and saves a price alert. It then waits until the session
 * holds exactly one triggered alert, opens the inbox from the Settings screen's preference, and
 * waits until its list shows one row naming the alerted instrument. After each test the shared
 * stream connection is stopped.
 */
package com.sungard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.veldefen.ui.AppPreferences;
import com.veldefen.ui.notifications.AlertsListActivity;
import com.veldefen.ui.views.editableTabs.EditableTabActivity;
import com.veldefen.ui.views.editableTabs.EditableTabHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.AppContext;
import unnamed.NavigationHelper;

/**
 * The notification inbox, opened from the settings' notifications, lists the price-alert
 * notifications the alert service holds for this device.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationInboxTest {

	@After
	public void stopTheStream() {
		// The connection is a process-wide singleton, so stopping it keeps its stream from running
		// on into the next test.
		unnamed.Connection.getInstance().stop();
	}

	@Test
	public void theInboxListsTheNotificationOfATriggeredAlert() throws Exception {
		EditableTabActivity tabs = (EditableTabActivity) AppDriver.signIn("alice", "alice123");
		// the device registers as the user switches push on in Settings
		PushAlertTest.switchPushOn(tabs);
		AlertTriggeredTest.saveAlert(tabs);
		// Polls every 500 ms for up to 200 seconds and stops as soon as any triggered alert has
		// arrived.
		for (long end = System.currentTimeMillis() + 200000; AppContext.getInstance().getUserSession().getTriggeredAlerts().isEmpty() && System.currentTimeMillis() < end; ) {
			AppDriver.settle(500);
		}
		assertEquals(1, AppContext.getInstance().getUserSession().getTriggeredAlerts().size());

		EditableTabHost host = tabs.tabHost;
		// Every tab tagged Settings is clicked, since the loop does not break.
		for (int i = 0; i < host.getTabCount(); i++) {
			if (host.tabs.get(i).getTag().equals("Settings")) {
				host.getTabWidget().getTabView(i).performClick();
			}
		}
		AppDriver.settle(300);
		AppPreferences settings = (AppPreferences) tabs.getLocalActivityManager().getCurrentActivity();
		settings.onPreferenceTreeClick(settings.getPreferenceScreen(), settings.findPreference(AppPreferences.pushInboxKey));
		AlertsListActivity inbox = AppDriver.until(AlertsListActivity.class, 10000);
		// The inbox fills asynchronously, so its adapter is polled every 200 ms for up to 20
		// seconds.
		for (long end = System.currentTimeMillis() + 20000; inbox.alertsView.adapter.getCount() == 0 && System.currentTimeMillis() < end; ) {
			AppDriver.settle(200);
		}
		assertEquals(1, inbox.alertsView.adapter.getCount());
		String row = AppDriver.screen(inbox.alertsView.adapter.getView(0, null, inbox.alertsView));
		assertTrue(row, row.contains("Acme Robotics Inc. (ACME)"));
		assertTrue(NavigationHelper.pendingTask == null);
	}
}

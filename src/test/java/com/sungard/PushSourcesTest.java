package com.sungard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceCategory;

import com.veldefen.core.alerts.map.impl.MapObject;
import com.veldefen.datastorage.notifications.DevicePushSourceStatus;
import com.veldefen.ui.AppPreferences;
import com.veldefen.ui.BaseApplication;
import com.veldefen.ui.views.editableTabs.EditableTabActivity;
import com.veldefen.ui.views.prefs.PushNotificationPreference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.AppContext;
import unnamed.DeviceManager;
import unnamed.PushSourceParser;

/**
 * Settings, push sources: the Settings tab's notifications screen asks the alert service for the push
 * source list (object 57), lists the device's sources with their names once it arrives, and a
 * source switched off there is sent (request 39) and kept for the device on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class PushSourcesTest {

	@After
	public void stopTheStream() {
		unnamed.Connection.getInstance().stop();
	}

	@Test
	public void theNotificationsScreenListsThePushSourcesAndKeepsAChange() throws Exception {
		EditableTabActivity tabs = (EditableTabActivity) AppDriver.signIn("alice", "alice123");
		// nothing in the first commit asks for the devices after sign-in (see PushSettingsTest)
		requestDevices();
		AppPreferences settings = (AppPreferences) AppDriver.openTab(tabs, "Settings");

		// no source list yet: the screen asks for it and opens again once it has arrived
		settings.onPreferenceTreeClick(settings.getPreferenceScreen(), settings.findPreference(AppPreferences.pushNotificationsKey));
		settings = AppDriver.until(AppPreferences.class, 20000);
		settings.onPreferenceTreeClick(settings.getPreferenceScreen(), settings.findPreference(AppPreferences.pushNotificationsKey));
		PreferenceCategory category = AppPreferences.getPushNotifsCategory(settings);
		assertEquals(4, category.getPreferenceCount());
		PushNotificationPreference news = (PushNotificationPreference) category.getPreference(2);
		assertEquals("News alerts", String.valueOf(news.getTitle()));
		assertTrue(news.isChecked());

		news.getOnPreferenceChangeListener().onPreferenceChange(news, Boolean.FALSE);
		AppDriver.settle(1000);
		requestDevices();
		for (DevicePushSourceStatus status : DeviceManager.getInstance().getSelectedDevice().getPushSourceStatus()) {
			assertEquals(status.getPushSourceId() != 2, status.isActive());
		}
	}

	@Test
	public void aSourceListAnswerWithoutSourcesGivesNone() {
		// the answer to request 57 when the service offers no push sources (no field 6)
		assertTrue(new PushSourceParser(57, new MapObject(0)).getSources().isEmpty());
	}

	private static void requestDevices() {
		DeviceManager.getInstance().requestDevices(AppContext.getInstance().getUserSession().getUserId(), BaseApplication.getCurrentUserLabel());
		for (long end = System.currentTimeMillis() + 30000; (DeviceManager.getInstance().isRequestPending() || DeviceManager.getInstance().getSelectedDevice() == null) && System.currentTimeMillis() < end; ) {
			AppDriver.settle(200);
		}
		assertFalse(DeviceManager.getInstance().isRequestPending());
	}
}

package com.sungard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceCategory;
import com.veldefen.ui.views.SwitchPreference;

import com.veldefen.alerts.component.Device;
import com.veldefen.ui.AppPreferences;
import com.veldefen.ui.BaseApplication;
import com.veldefen.ui.prefs.ContactPreference;
import com.veldefen.ui.views.editableTabs.EditableTabActivity;
import com.veldefen.ui.views.editableTabs.EditableTabHost;
import com.veldefen.ui.views.prefs.PushDevicePreference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AppContext;
import unnamed.DeviceManager;
import unnamed.PushRegistry;
import unnamed.UserSettingsStore;

/**
 * Settings, push part: once the device is registered with the alert service, the Settings tab's push
 * devices screen shows it as the current device (from the server's device list), switching push
 * off there unbinds it on the server, and the alert contacts screen offers it as the default
 * contact.
 */
@RunWith(RobolectricTestRunner.class)
public class PushSettingsTest {

	@After
	public void stopTheStream() {
		unnamed.Connection.getInstance().stop();
	}

	@Test
	public void theDevicesScreenAndTheAlertContactsShowThisDevice() throws Exception {
		EditableTabActivity tabs = (EditableTabActivity) AppDriver.signIn("alice", "alice123");
		// the app asks for the devices after a registration (PushAlertTest switches push on for it) or when the server says so; here directly
		DeviceManager.getInstance().requestDevices(AppContext.getInstance().getUserSession().getUserId(), BaseApplication.getCurrentUserLabel());
		for (long end = System.currentTimeMillis() + 30000; DeviceManager.getInstance().getSelectedDevice() == null && System.currentTimeMillis() < end; ) {
			AppDriver.settle(200);
		}
		int deviceId = PushRegistry.getDeviceId(RuntimeEnvironment.getApplication(), AppContext.getInstance().getUserSession().getUserName());
		assertNotEquals(-1, deviceId);

		EditableTabHost host = tabs.tabHost;
		for (int i = 0; i < host.getTabCount(); i++) {
			if (host.tabs.get(i).getTag().equals("Settings")) {
				host.getTabWidget().getTabView(i).performClick();
			}
		}
		AppDriver.settle(300);
		AppPreferences settings = (AppPreferences) tabs.getLocalActivityManager().getCurrentActivity();

		settings.onPreferenceTreeClick(settings.getPreferenceScreen(), settings.findPreference(AppPreferences.pushDevicesKey));
		PreferenceCategory current = (PreferenceCategory) settings.findPreference("pushCurrDeviceCategory");
		PushDevicePreference row = (PushDevicePreference) current.getPreference(0);
		assertEquals(deviceId, row.device.deviceId);
		assertTrue(row.current);
		assertEquals(BaseApplication.resources.getString(unnamed.ResourceIds.currentDevice), String.valueOf(row.getSummary()));

		// push switched off for this device: kept, the device unbound on the server, whose
		// "devices changed" notice brings the device back inactive
		SwitchPreference push = (SwitchPreference) settings.findPreference(AppPreferences.pushEnableKey);
		assertTrue(push.isChecked());
		Device before = DeviceManager.getInstance().getSelectedDevice();
		push.getOnPreferenceChangeListener().onPreferenceChange(push, Boolean.FALSE);
		for (long end = System.currentTimeMillis() + 20000; DeviceManager.getInstance().getSelectedDevice() == before && System.currentTimeMillis() < end; ) {
			AppDriver.settle(200);
		}
		assertFalse(DeviceManager.getInstance().getSelectedDevice().isActive());
		assertFalse(UserSettingsStore.getDefaultPreferences(settings, AppContext.getInstance().getUserSession().getUserName()).getBoolean("PUSH_ENABLED", true));

		settings.onPreferenceTreeClick(settings.getPreferenceScreen(), settings.findPreference(AppPreferences.alertSettingsKey));
		PreferenceCategory contacts = (PreferenceCategory) settings.findPreference("prefsCategoryAlertContacts");
		ContactPreference contact = null;
		for (int i = 0; i < contacts.getPreferenceCount(); i++) {
			if (contacts.getPreference(i) instanceof ContactPreference) {
				contact = (ContactPreference) contacts.getPreference(i);
			}
		}
		assertEquals(deviceId, contact.contact.getDevice().deviceId);
	}
}

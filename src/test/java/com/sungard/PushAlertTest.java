package com.sungard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.google.firebase.fcm.MFirebaseMessagingService;
import com.veldefen.ui.AppPreferences;
import com.veldefen.ui.BaseApplication;
import com.veldefen.ui.alert.AlertManagerActivity;
import com.veldefen.ui.fullquote.FullQuoteActivity;
import com.veldefen.ui.news.NewsStoryActivity;
import com.veldefen.ui.views.SwitchPreference;
import com.veldefen.ui.views.editableTabs.EditableTabActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import unnamed.AlertDetailFragment;
import unnamed.AppContext;
import unnamed.DeviceManager;
import unnamed.PushRegistry;
import unnamed.ResourceIds;

/**
 * Push switched on in Settings registers the device's token with the alert service (request 1,
 * through PushRegistry); when the server triggers the user's alert it sends the push, which the FCM
 * service hands to the app: with a screen open the price-alert dialog shows, and "View" opens the
 * alert, whose instrument leads on to the full quote.
 */
@RunWith(RobolectricTestRunner.class)
public class PushAlertTest {

	@After
	public void stopTheStream() {
		unnamed.Connection.getInstance().stop();
	}

	/**
	 * The user switches push on in the Settings tab's push notifications screen (off for a new
	 * user): the token is registered (request 1), whose reply saves the device id and asks for the
	 * device list; the alert editor then adds this device as a recipient by itself.
	 */
	static void switchPushOn(EditableTabActivity tabs) {
		AppPreferences settings = (AppPreferences) AppDriver.openTab(tabs, "Settings");
		settings.onPreferenceTreeClick(settings.getPreferenceScreen(), settings.findPreference(AppPreferences.pushNotificationsKey));
		SwitchPreference push = (SwitchPreference) settings.findPreference(AppPreferences.pushEnableKey);
		push.getOnPreferenceChangeListener().onPreferenceChange(push, Boolean.TRUE);
		for (long end = System.currentTimeMillis() + 30000; DeviceManager.getInstance().getSelectedDevice() == null && System.currentTimeMillis() < end; ) {
			AppDriver.settle(200);
		}
	}

	@Test
	public void aTriggeredAlertsPushShowsTheAlertDialogAndViewOpensTheAlertAndItsQuote() throws Exception {
		Activity tabs = AppDriver.signIn("alice", "alice123");
		Context context = RuntimeEnvironment.getApplication();
		String user = AppContext.getInstance().getUserSession().getUserName();

		switchPushOn((EditableTabActivity) tabs);
		assertNotEquals(-1, PushRegistry.getDeviceId(context, user));
		assertEquals(PushRegistry.getDeviceId(context, user), DeviceManager.getInstance().getSelectedDevice().getDeviceId());
		String token = PushRegistry.getGcmRegistrationId(context);
		assertNotEquals("", token);

		AlertTriggeredTest.saveAlert(tabs);
		// the user is back on the main tabs, in the AlertCentral tab
		AlertManagerActivity manager = AppDriver.openTab((EditableTabActivity) tabs, AlertManagerActivity.class);
		List<Map<String, String>> pushes = AppDriver.server().takePushes(token);
		for (long end = System.currentTimeMillis() + 200000; pushes.isEmpty() && System.currentTimeMillis() < end; ) {
			AppDriver.settle(500);
			pushes = AppDriver.server().takePushes(token);
		}
		assertEquals(1, pushes.size());

		// the push host starts the FCM service with the message
		Intent message = new Intent();
		for (Map.Entry<String, String> e : pushes.get(0).entrySet()) {
			message.putExtra(e.getKey(), e.getValue());
		}
		Robolectric.buildService(MFirebaseMessagingService.class, message).create().startCommand(0, 1);
		AppDriver.settle(1000);

		// the screen in front was asked for dialog 4; Robolectric's showDialog calls the one-argument
		// onCreateDialog, so the test builds it as Android's showDialog does, with onCreateDialog(id, args)
		assertEquals(Integer.valueOf(4), org.robolectric.Shadows.shadowOf(manager).getLastShownDialogId());
		Dialog dialog = manager.onCreateDialog(4, null);
		dialog.show();
		String shown = AppDriver.screen(dialog.getWindow().getDecorView());
		assertTrue(shown, shown.contains(pushes.get(0).get("payload")));
		assertTrue(AppDriver.click(dialog.getWindow().getDecorView(), BaseApplication.resources.getString(ResourceIds.alertView)));

		NewsStoryActivity story = AppDriver.until(NewsStoryActivity.class, 10000);
		AlertDetailFragment alert = story.getStoryFragment();
		for (long end = System.currentTimeMillis() + 20000; alert.entries.isEmpty() && System.currentTimeMillis() < end; ) {
			AppDriver.settle(200);
		}
		assertEquals("ACME|XNAS", alert.entries.get(0).symbol.getKey());
		story.startFullQuote(null);
		AppDriver.until(FullQuoteActivity.class, 10000);
	}
}

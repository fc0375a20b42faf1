package com.sungard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.android.c2dm.C2DMJobIntentService;
import com.google.firebase.fcm.MFirebaseMessagingService;
import com.veldefen.ui.BaseActivity;
import com.veldefen.ui.BaseApplication;
import com.veldefen.ui.views.editableTabs.EditableTabActivity;
import com.veldefen.sungard.ui.splash.SunGardSplashScreenActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.NavigationHelper;
import unnamed.ResourceIds;

/**
 * A push message that arrives with no screen open becomes a notification that opens the
 * splash; after the stored login the screen in front shows the push dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

	@Test
	public void pushWithNoScreenOpenPostsANotificationThatOpensTheSplash() {
		Context context = RuntimeEnvironment.getApplication();
		NavigationHelper.setCurrentActivity(null);

		C2DMJobIntentService.handleMessage(context, new Intent().putExtra("payload", "ACME crossed 150"));

		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		List<Notification> posted = shadowOf(manager).getAllNotifications();
		assertEquals(1, posted.size());
		assertEquals("ACME crossed 150", shadowOf(posted.get(0)).getContentText());
		Intent opens = shadowOf(posted.get(0).contentIntent).getSavedIntent();
		assertEquals(SunGardSplashScreenActivity.class.getName(), opens.getComponent().getClassName());
		assertEquals("fromNotif", opens.getStringExtra("fromNotif"));
		assertEquals("ACME crossed 150", NavigationHelper.savedState.getString("payload"));
	}

	@Test
	public void theNotificationOpenedAfterARestartBringsThePushDialogToTheTabs() {
		AppDriver.signIn("alice", "alice123");
		// as after a restart: no stream, no session and no screen in front
		unnamed.Connection.getInstance().stop();
		((BaseApplication) RuntimeEnvironment.getApplication()).setConnection(null);
		tapNotification();
	}

	@Test
	public void theNotificationTappedWithTheAppAliveInTheBackgroundBringsThePushDialogToTheTabs() {
		AppDriver.signIn("alice", "alice123");
		// in the background: stream and session live on, no screen in front; the splash starts the
		// session a second time in this process
		tapNotification();
		unnamed.Connection.getInstance().stop();
	}

	/** A push with no screen in front, its notification tapped: the splash leads to the tabs, which show the push dialog. */
	private static void tapNotification() {
		NavigationHelper.setCurrentActivity(null);
		Intent push = new Intent().putExtra("0", "2").putExtra("3", "1002").putExtra("5", "1001")
				.putExtra("payload", "Acme Robotics Inc. (ACME): 181.20, level 181.1");
		Robolectric.buildService(MFirebaseMessagingService.class, push).create().startCommand(0, 1);
		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		Notification posted = shadowOf(manager).getAllNotifications().get(0);

		assertTrue(AppDriver.start(shadowOf(posted.contentIntent).getSavedIntent()) instanceof SunGardSplashScreenActivity);
		assertTrue(AppDriver.next(30000) instanceof EditableTabActivity);
		AppDriver.settle(1000);
		// the screen in front asked for dialog 4 when it resumed; Robolectric's showDialog calls the
		// one-argument onCreateDialog, so it is built as Android's showDialog does
		Activity front = NavigationHelper.getCurrentActivity();
		assertEquals(Integer.valueOf(4), shadowOf(front).getLastShownDialogId());
		Dialog dialog = ((BaseActivity) front).onCreateDialog(4, null);
		dialog.show();
		String shown = AppDriver.screen(dialog.getWindow().getDecorView());
		assertTrue(shown, shown.contains("Acme Robotics Inc. (ACME): 181.20, level 181.1"));
		assertTrue(shown, shown.contains(BaseApplication.resources.getString(ResourceIds.alertView)));
	}
}

package com.sungard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.android.c2dm.C2DMJobIntentService;
import com.veldefen.sungard.ui.splash.SunGardSplashScreenActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.NavigationHelper;

/** J26: a push message that arrives with no screen open becomes a notification that opens the splash. */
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
}

/*
 * Handles one incoming push message bundle. It first compares the device token the server put in
 * the message with the registration id stored on this device. On a mismatch it asks the server to
 * unbind the stale token at once if the connection is up, or queues it for later, and shows
 * nothing. Otherwise each non-ping message becomes a dialog on the current activity or a system
 * notification. Both display paths leave the bundle in NavigationHelper.savedState. The work runs
 * in the static handleMessage, which the Firebase messaging service calls, and not in
 * onHandleWork.
 */
package com.google.android.c2dm;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.JobIntentService;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.veldefen.datastorage.notifications.AdditionalInfos;
import com.veldefen.sungard.ui.AbstractCommonApplication;
import com.veldefen.ui.BaseApplication;

import unnamed.AppContext;
import unnamed.DrawableIds;
import unnamed.PendingPushDevices;
import unnamed.PushRegistry;
import unnamed.PushRequests;
import unnamed.StringIds;
import unnamed.NavigationHelper;

public class C2DMJobIntentService extends JobIntentService {

    static {
        // Runs once, when the class is first loaded, and calls onReady only if a listener is
        // already set. A push can load the class before anyone signed in, with no session yet.
        if (AppContext.getInstance().getSession() != null && AppContext.getInstance().getSession().getListener() != null) {
            AppContext.getInstance().getSession().getListener().onReady();
        }
    }

    /**
     * Left empty, so work enqueued to this service does nothing; messages take effect only through
     * the static handleMessage.
     */
    @Deprecated
    @Override
    public void onHandleWork(Intent intent) {
    }

    public static void handleMessage(Context context, Intent extras) {
        Log.e("C2DM", "Message: Fantastic!!!");

        Bundle b = extras.getExtras();
        // A message with no extras carries neither tokens nor a type, so it is dropped before any
        // check.
        if (b == null) {
            return;
        }

        // this is added to validate tokens.
        // if serverDeviceToken != currentDeviceTocken -> UNBIND serverDeviceToken
        String serverDeviceToken = b.getString(String.valueOf(AdditionalInfos.DEVICE_TOKEN.ordinal()));
        String deviceIdString = b.getString(String.valueOf(AdditionalInfos.DEVICE_ID.ordinal()));
        // Falls back to the key "-1" when no token is stored under the DEVICE_TOKEN ordinal key;
        // if both are absent the token check below is skipped.
        if (serverDeviceToken == null) {
            serverDeviceToken = b.getString("-1");
        }
        Log.d("C2DM", "onMessage: serverDeviceToken = " + serverDeviceToken + " deviceIdString = " + deviceIdString);

        // Bundle keys are enum ordinals written as decimal strings, so reordering the constants of
        // AdditionalInfos or MessageTypes changes which keys are read and breaks matching with the
        // sender.
        String ping = String.valueOf(AdditionalInfos.MessageTypes.PING.ordinal());
        String key = String.valueOf(AdditionalInfos.MESSAGE_TYPE.ordinal());
        String msgTypeGot = b.getString(key);

        String currentDeviceTocken = PushRegistry.getGcmRegistrationId(context);
        Log.d("C2DM", "onMessage: currentDeviceTocken = " + currentDeviceTocken);

        // A null server token counts as matching and falls through to display; only a present,
        // different token is treated as stale.
        if (serverDeviceToken != null && !serverDeviceToken.equals(currentDeviceTocken)) {
            AbstractCommonApplication ctx = (AbstractCommonApplication) context.getApplicationContext();
            // Each link of the connection chain is null-checked, so an app with no connection
            // object yet takes the queued branch instead of throwing.
            if (ctx.getConnection() != null && ctx.getConnection().getState() != null && ctx.getConnection().getState().isConnected()) {
                PushRequests.bindPushDevice(-1, serverDeviceToken, true);
                Log.d("C2DM", "onMessage: SWS is Connected => serverDeviceToken unbinded");
            } else {
                // With no live connection the stale token is kept with PendingPushDevices, with
                // the same true flag as the direct request, to be handled later.
                PendingPushDevices.addPendingPushDeviceId(context, serverDeviceToken, true);
                Log.d("C2DM", "onMessage: SWS is NOT Connected => serverDeviceToken marked for unbind");
            }
            // Returning here means a message addressed to a stale token is never displayed.
            return;

        } else {
            // ping messages are ignored
            if (!ping.equals(msgTypeGot)) {
                // A tracked foreground activity gets an in-app dialog; otherwise the message goes
                // to the notification shade.
                if (NavigationHelper.hasCurrentActivity()) {
                    NavigationHelper.savedState = b;
                    showErrorDialog(NavigationHelper.getCurrentActivity());
                } else {
                    showNotification(context, b);
                }
            }
        }
    }

    /**
     * Returns true once the dialog is posted, not once it is shown. The argument is only
     * null-checked; the dialog goes to NavigationHelper.currentActivity, which may be a different
     * instance.
     */
    public static boolean showErrorDialog(Activity foregroundActivity) {
        // the dialog is shown on the activity currently tracked by NavigationHelper
        final Activity currentActivity = NavigationHelper.currentActivity;
        if (currentActivity != null && foregroundActivity != null) {
            // showDialog must run on the UI thread, and handleMessage is reached from the Firebase
            // callback, which runs on a background thread.
            currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    currentActivity.showDialog(4);
                }
            });
            return true;
        }

        return false;
    }

    /**
     * Builds and posts one notification whose tap opens the application's login activity with the
     * whole bundle plus a "fromNotif" extra.
     */
    public static void showNotification(Context context, Bundle b) {
        NavigationHelper.savedState = b;

        // "payload" wins over the Firebase body key; if neither is present the text is null and
        // the notification shows only its title. A non-String value under either key throws
        // ClassCastException.
        String msg = (String) b.get("payload");
        if (msg == null) {
            msg = (String) b.get("gcm.notification.body"); // Firebase message
        }

        Class<?> intendedActivity = ((BaseApplication) BaseApplication.appContext.getApplicationContext()).getLoginClass();
        
        Intent notificationIntent = new Intent(context, intendedActivity);
        // A fresh action per call makes each Intent distinct, so with request code 0 and
        // FLAG_UPDATE_CURRENT a new PendingIntent does not overwrite the extras of an earlier
        // notification's intent.
        notificationIntent.setAction(Long.toString(System.currentTimeMillis()));
        notificationIntent.putExtras(b);
        notificationIntent.putExtra("fromNotif", "fromNotif");

        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context.getApplicationContext());
        // -1 is NotificationCompat.PRIORITY_LOW.
        mBuilder.setPriority(-1);
        mBuilder.setContentIntent(contentIntent);
        mBuilder.setWhen(System.currentTimeMillis());
        mBuilder.setSmallIcon(DrawableIds.SMALL_ICON);
        mBuilder.setContentText(msg);
        mBuilder.setContentTitle(context.getResources().getString(StringIds.APP_NAME));
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // From Android O a channel is required; one channel named after the package is created on
        // first use and reused afterwards.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel nc = mNotificationManager.getNotificationChannel(context.getApplicationContext().getPackageName());
            if (nc == null) {
                nc = new NotificationChannel(context.getApplicationContext().getPackageName(), "Notifications", NotificationManager.IMPORTANCE_DEFAULT);
                mNotificationManager.createNotificationChannel(nc);
            }
            mBuilder.setChannelId(nc.getId());
        }

        // Post-increment gives each notification a new id, so earlier ones stay visible; for
        // example a counter of 3 posts id 3 and leaves 4 for the next call.
        mNotificationManager.notify(NavigationHelper.pendingCountB++, mBuilder.build());
    }
}

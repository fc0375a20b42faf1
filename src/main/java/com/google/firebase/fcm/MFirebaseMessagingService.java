/*
 * Receives Firebase Cloud Messaging callbacks. Each message is converted to an Intent and handed
 * to C2DMJobIntentService.handleMessage before anything is logged. Each new token is stored
 * through PushRegistry, which handleMessage later reads to spot stale server tokens.
 */
package com.google.firebase.fcm;

import android.util.Log;

import com.google.android.c2dm.C2DMJobIntentService;
import com.google.firebase.messaging.RemoteMessage;

import unnamed.PushRegistry;

public class MFirebaseMessagingService extends com.google.firebase.messaging.FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // toIntent puts the message data into the intent's extras, which is where handleMessage
        // reads the token, type and payload keys.
        C2DMJobIntentService.handleMessage(this, remoteMessage.toIntent());

        Log.d("MFirebaseMsgService", "From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d("MFirebaseMsgService", "Message data payload: " + remoteMessage.getData());
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.d("MFirebaseMsgService", "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }
    }

    @Override
    public void onNewToken(String token) {
        Log.d("MFirebaseMsgService", "Refreshed token: " + token);

        sendRegistrationToServer(token);
        // The token saved here is the value handleMessage compares incoming server tokens against.
        PushRegistry.saveGcmRegistration(this, token);
    }

    public final void sendRegistrationToServer(String token) {
    }

}

// Stand-in for Firebase's RemoteMessage: a push message as the bundle of extras the push host delivers.
package com.google.firebase.messaging;

import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
	final Bundle bundle;

	public RemoteMessage(Bundle bundle) {
		this.bundle = bundle;
	}

	/** An intent carrying the message's extras, as a push receiver gets it. */
	public Intent toIntent() {
		Intent intent = new Intent();
		intent.putExtras(bundle);
		return intent;
	}

	/** The sender, from the "from" extra. */
	public String getFrom() {
		return bundle.getString("from");
	}

	/** The data payload: every string extra but the sender and the "notification." ones. */
	public Map<String, String> getData() {
		Map<String, String> data = new HashMap<String, String>();
		for (String key : bundle.keySet()) {
			Object value = bundle.get(key);
			if (value instanceof String && !key.equals("from") && !key.startsWith(Notification.PREFIX)) {
				data.put(key, (String) value);
			}
		}
		return data;
	}

	/** The notification payload, or null when the message has no "notification.body" extra. */
	public Notification getNotification() {
		String body = bundle.getString(Notification.PREFIX + "body");
		return body == null ? null : new Notification(body);
	}

	public static class Notification {
		static final String PREFIX = "notification.";

		final String body;

		Notification(String body) {
			this.body = body;
		}

		public String getBody() {
			return body;
		}
	}
}

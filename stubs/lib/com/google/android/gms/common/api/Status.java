// Stand-in for Google Play services' Status: the status code and message of an API call.
package com.google.android.gms.common.api;

import android.app.PendingIntent;

public class Status {
	final int versionCode;
	final int statusCode;
	final String statusMessage;
	final PendingIntent pendingIntent;

	public Status(int statusCode, String statusMessage) {
		this(1, statusCode, statusMessage, null);
	}

	public Status(int versionCode, int statusCode, String statusMessage, PendingIntent pendingIntent) {
		this.versionCode = versionCode;
		this.statusCode = statusCode;
		this.statusMessage = statusMessage;
		this.pendingIntent = pendingIntent;
	}
}

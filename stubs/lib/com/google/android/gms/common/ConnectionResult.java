// Stand-in for Google Play services' ConnectionResult: the status code (and resolution) of a connection attempt.
package com.google.android.gms.common;

import android.app.PendingIntent;
import android.os.Parcelable;

import unnamed.ConnectionResultCreator;

public class ConnectionResult {
	public static final Parcelable.Creator<ConnectionResult> CREATOR = new ConnectionResultCreator();

	final int versionCode;
	final int statusCode;
	final PendingIntent resolution;
	final String message;

	public ConnectionResult(int statusCode) {
		this(1, statusCode, null, null);
	}

	public ConnectionResult(int versionCode, int statusCode, PendingIntent resolution, String message) {
		this.versionCode = versionCode;
		this.statusCode = statusCode;
		this.resolution = resolution;
		this.message = message;
	}

	/** Status 0 is success. */
	public boolean isSuccess() {
		return statusCode == 0;
	}
}

// Stand-in for the Google Play services parcelable com.google.android.gms.internal.config.zzz: holds what ConfigCreator reads.
package com.google.android.gms.internal.config;

public class zzz {
	final String packageName;
	final String gcmSenderId;

	public zzz(String packageName, String gcmSenderId) {
		this.packageName = packageName;
		this.gcmSenderId = gcmSenderId;
	}
}

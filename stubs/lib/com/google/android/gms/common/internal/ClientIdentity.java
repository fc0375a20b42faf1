// Stand-in for the Google Play services parcelable com.google.android.gms.common.internal.ClientIdentity: holds what ClientIdentityCreator reads.
package com.google.android.gms.common.internal;

public class ClientIdentity {
	final int uid;
	final String packageName;

	public ClientIdentity(int uid, String packageName) {
		this.uid = uid;
		this.packageName = packageName;
	}
}

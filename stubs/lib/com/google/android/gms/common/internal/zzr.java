// Stand-in for the Google Play services parcelable com.google.android.gms.common.internal.zzr: holds what SingleIntCreator reads.
package com.google.android.gms.common.internal;

public class zzr {
	final int value;

	public zzr(int value) {
		this.value = value;
	}
}

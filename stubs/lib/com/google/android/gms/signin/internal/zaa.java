// Stand-in for the Google Play services parcelable com.google.android.gms.signin.internal.zaa (the
// outcome of an account authentication) that SignInCallbacks receives: a result code and the
// intent that resolves it.
package com.google.android.gms.signin.internal;

import android.content.Intent;

public class zaa {
	public final int connectionResultCode;
	public final Intent resolutionIntent;

	public zaa(int connectionResultCode, Intent resolutionIntent) {
		this.connectionResultCode = connectionResultCode;
		this.resolutionIntent = resolutionIntent;
	}
}

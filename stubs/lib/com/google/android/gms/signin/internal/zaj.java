// Stand-in for the Google Play services parcelable com.google.android.gms.signin.internal.zaj (the
// answer to a sign-in) that SignInResultRunnable hands to SignInConnection: the connection result
// and the resolved account.
package com.google.android.gms.signin.internal;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.ResolveAccountResponse;

public class zaj {
	public final ConnectionResult connectionResult;
	public final ResolveAccountResponse resolveAccountResponse;

	public zaj(ConnectionResult connectionResult, ResolveAccountResponse resolveAccountResponse) {
		this.connectionResult = connectionResult;
		this.resolveAccountResponse = resolveAccountResponse;
	}
}

// Stand-in for the Google Play services parcelable com.google.android.gms.common.internal.ResolveAccountResponse: holds what ResolveAccountResponseCreator reads.
package com.google.android.gms.common.internal;

import android.os.IBinder;
import com.google.android.gms.common.ConnectionResult;

/**
 * Unlike the Play services class, it has no CREATOR, getters or parcel writing.
 */
public class ResolveAccountResponse {
	final int versionCode;
	final IBinder accountAccessor;
	final ConnectionResult connectionResult;
	final boolean saveDefaultAccount;
	final boolean fromCrossClientAuth;

	public ResolveAccountResponse(int versionCode, IBinder accountAccessor, ConnectionResult connectionResult, boolean saveDefaultAccount, boolean fromCrossClientAuth) {
		this.versionCode = versionCode;
		this.accountAccessor = accountAccessor;
		this.connectionResult = connectionResult;
		this.saveDefaultAccount = saveDefaultAccount;
		this.fromCrossClientAuth = fromCrossClientAuth;
	}
}

// Stand-in for the Google Play services parcelable com.google.android.gms.common.internal.ResolveAccountRequest: holds what ResolveAccountRequestCreator reads.
package com.google.android.gms.common.internal;

import android.accounts.Account;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

/**
 * Unlike the Play services class, has no CREATOR or parcel writing.
 */
public class ResolveAccountRequest {
	final int versionCode;
	final Account account;
	final int sessionId;
	final GoogleSignInAccount signInAccount;

	public ResolveAccountRequest(int versionCode, Account account, int sessionId, GoogleSignInAccount signInAccount) {
		this.versionCode = versionCode;
		this.account = account;
		this.sessionId = sessionId;
		this.signInAccount = signInAccount;
	}
}

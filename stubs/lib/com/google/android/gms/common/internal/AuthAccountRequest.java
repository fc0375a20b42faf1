// Stand-in for the Google Play services parcelable com.google.android.gms.common.internal.AuthAccountRequest: holds what AuthAccountRequestCreator reads.
package com.google.android.gms.common.internal;

import android.accounts.Account;
import android.os.IBinder;
import com.google.android.gms.common.api.Scope;

/**
 * Unlike the Play services class, this stub is not Parcelable and has no CREATOR.
 */
public class AuthAccountRequest {
	final int versionCode;
	final IBinder binder;
	final Scope[] scopes;
	final Integer oauthPolicy;
	final Integer policyAction;
	final Account account;

	public AuthAccountRequest(int versionCode, IBinder binder, Scope[] scopes, Integer oauthPolicy, Integer policyAction, Account account) {
		this.versionCode = versionCode;
		this.binder = binder;
		this.scopes = scopes;
		this.oauthPolicy = oauthPolicy;
		this.policyAction = policyAction;
		this.account = account;
	}
}

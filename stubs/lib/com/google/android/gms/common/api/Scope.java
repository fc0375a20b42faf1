// Stand-in for the Google Play services parcelable com.google.android.gms.common.api.Scope: holds what ScopeCreator reads.
package com.google.android.gms.common.api;

import android.os.Parcelable;
import unnamed.ScopeCreator;

public class Scope {
	public static final Parcelable.Creator<Scope> CREATOR = new ScopeCreator();

	final int versionCode;
	final String scopeUri;

	public Scope(int versionCode, String scopeUri) {
		this.versionCode = versionCode;
		this.scopeUri = scopeUri;
	}
}

// Stand-in for Google Play services' GoogleSignInAccount: the signed-in account that GoogleSignInAccountCreator and SignInAccountCache read.
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;
import android.net.Uri;
import android.os.Parcelable;

import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.GoogleSignInAccountCreator;

/**
 * Unlike the Play services class, which is Parcelable, this stub implements no interface; CREATOR
 * is only a static creator that other code reads it with.
 */
public class GoogleSignInAccount {
	public static final Parcelable.Creator<GoogleSignInAccount> CREATOR = new GoogleSignInAccountCreator();

	final int version;
	final String clientId;
	final String rawTokenId;
	final String givenName;
	final String familyName;
	final Uri photoUrl;
	final String idToken;
	final long expirationTimeSecs;
	final String authCode;
	final List<Scope> scopes;
	final String accountName;
	final String serverAuthCode;

	public GoogleSignInAccount(int version, String clientId, String rawTokenId, String givenName, String familyName, Uri photoUrl,
			String idToken, long expirationTimeSecs, String authCode, List<Scope> scopes, String accountName, String serverAuthCode) {
		this.version = version;
		this.clientId = clientId;
		this.rawTokenId = rawTokenId;
		this.givenName = givenName;
		this.familyName = familyName;
		this.photoUrl = photoUrl;
		this.idToken = idToken;
		this.expirationTimeSecs = expirationTimeSecs;
		this.authCode = authCode;
		this.scopes = scopes;
		this.accountName = accountName;
		this.serverAuthCode = serverAuthCode;
	}

	/** An account stored as JSON, keyed by the field names; scopes as an array of scope strings. */
	public static GoogleSignInAccount fromJson(String json) throws JSONException {
		JSONObject o = new JSONObject(json);
		String photo = o.optString("photoUrl", null);
		List<Scope> scopes = new ArrayList<Scope>();
		JSONArray array = o.optJSONArray("scopes");
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				scopes.add(new Scope(1, array.getString(i)));
			}
		}
		return new GoogleSignInAccount(3, o.optString("clientId", null), o.optString("rawTokenId", null),
				o.optString("givenName", null), o.optString("familyName", null), photo == null ? null : Uri.parse(photo),
				o.optString("idToken", null), o.getLong("expirationTimeSecs"), o.optString("authCode", null), scopes,
				o.optString("accountName", null), o.optString("serverAuthCode", null));
	}

	/** The Google account signed in, or null when the account name is not known. */
	public Account getAccount() {
		return accountName == null ? null : new Account(accountName, "com.google");
	}

	/** The scopes the user granted. */
	public Set<Scope> getGrantedScopes() {
		return new HashSet<Scope>(scopes);
	}
}

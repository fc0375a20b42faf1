// Stand-in for the Google Play services parcelable com.google.android.gms.common.internal.GetServiceRequest: holds what GetServiceRequestCreator reads.
package com.google.android.gms.common.internal;

import android.accounts.Account;
import android.os.Bundle;
import android.os.IBinder;
import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Scope;

/**
 * Only keeps the constructor's values; unlike the Play services class, it has no CREATOR and
 * cannot be written to a parcel.
 */
public class GetServiceRequest {
	final int version;
	final int serviceId;
	final int clientVersion;
	final String callingPackage;
	final IBinder accountAccessor;
	final Scope[] scopes;
	final Bundle extraArgs;
	final Account account;
	final Feature[] defaultFeatures;
	final Feature[] apiFeatures;
	final boolean requestingTelemetryConfiguration;

	public GetServiceRequest(int version, int serviceId, int clientVersion, String callingPackage, IBinder accountAccessor, Scope[] scopes, Bundle extraArgs, Account account, Feature[] defaultFeatures, Feature[] apiFeatures, boolean requestingTelemetryConfiguration) {
		this.version = version;
		this.serviceId = serviceId;
		this.clientVersion = clientVersion;
		this.callingPackage = callingPackage;
		this.accountAccessor = accountAccessor;
		this.scopes = scopes;
		this.extraArgs = extraArgs;
		this.account = account;
		this.defaultFeatures = defaultFeatures;
		this.apiFeatures = apiFeatures;
		this.requestingTelemetryConfiguration = requestingTelemetryConfiguration;
	}
}

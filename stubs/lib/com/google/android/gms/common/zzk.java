// Stand-in for the Google Play services parcelable com.google.android.gms.common.zzk: holds what SafeTokenCreator reads.
package com.google.android.gms.common;

import android.os.IBinder;

public class zzk {
	final String accountName;
	final IBinder serviceBrokerBinder;
	final boolean useOriginalMessage;

	public zzk(String accountName, IBinder serviceBrokerBinder, boolean useOriginalMessage) {
		this.accountName = accountName;
		this.serviceBrokerBinder = serviceBrokerBinder;
		this.useOriginalMessage = useOriginalMessage;
	}
}

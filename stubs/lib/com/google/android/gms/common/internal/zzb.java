// Stand-in for the Google Play services parcelable com.google.android.gms.common.internal.zzb: holds what ConnectionInfoCreator reads.
package com.google.android.gms.common.internal;

import android.os.Bundle;
import android.os.Parcelable;
import com.google.android.gms.common.Feature;
import unnamed.ConnectionInfoCreator;

public class zzb {
	public static final Parcelable.Creator<zzb> CREATOR = new ConnectionInfoCreator();

	final Bundle bundle;
	final Feature[] features;

	public zzb(Bundle bundle, Feature[] features) {
		this.bundle = bundle;
		this.features = features;
	}
}

// Stand-in for the Google Play services parcelable com.google.android.gms.common.internal.zzb: holds what ConnectionInfoCreator reads.
package com.google.android.gms.common.internal;

import android.os.Bundle;
import com.google.android.gms.common.Feature;

public class zzb {
	final Bundle bundle;
	final Feature[] features;

	public zzb(Bundle bundle, Feature[] features) {
		this.bundle = bundle;
		this.features = features;
	}
}

// Stand-in for the Google Play services parcelable com.google.android.gms.measurement.internal.zzad: holds what BundleParcelCreator2 reads.
package com.google.android.gms.measurement.internal;

import android.os.Bundle;

public class zzad {
	final Bundle bundle;

	public zzad(Bundle bundle) {
		this.bundle = bundle;
	}
}

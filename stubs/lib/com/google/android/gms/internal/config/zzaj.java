// Stand-in for the Google Play services parcelable com.google.android.gms.internal.config.zzaj: holds what BundleParcelCreator reads.
package com.google.android.gms.internal.config;

import android.os.Bundle;

public class zzaj {
	final Bundle bundle;

	public zzaj(Bundle bundle) {
		this.bundle = bundle;
	}
}

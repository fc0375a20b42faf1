// Stand-in for the Google Play services parcelable com.google.android.gms.internal.config.zzl: holds what ConfigParcelCreator2 reads.
package com.google.android.gms.internal.config;

import android.os.Parcelable;
import unnamed.ConfigParcelCreator2;

public class zzl {
	public static final Parcelable.Creator<zzl> CREATOR = new ConfigParcelCreator2();

	final String key;
	final String value;

	public zzl(String key, String value) {
		this.key = key;
		this.value = value;
	}
}

// Stand-in for the Google Play services parcelable com.google.android.gms.internal.config.zzad: holds what ConfigParcelCreator3 reads.
package com.google.android.gms.internal.config;

import com.google.android.gms.common.data.DataHolder;

public class zzad {
	final int statusCode;
	final DataHolder dataHolder;
	final long throttleEndTime;
	final DataHolder dataHolder2;

	public zzad(int statusCode, DataHolder dataHolder, long throttleEndTime, DataHolder dataHolder2) {
		this.statusCode = statusCode;
		this.dataHolder = dataHolder;
		this.throttleEndTime = throttleEndTime;
		this.dataHolder2 = dataHolder2;
	}
}

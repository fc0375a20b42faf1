// Stand-in for the Google Play services parcelable com.google.android.gms.internal.config.zzx: holds what BytesParcelCreator reads.
package com.google.android.gms.internal.config;

public class zzx {
	final byte[] bytes;

	public zzx(byte[] bytes) {
		this.bytes = bytes;
	}
}

// Stand-in for protobuf-lite's byte string over an array, as Google Play services' measurement code shades it: takes the array over without copying.
package com.google.android.gms.internal.measurement;

public final class zzto extends zzte {
	public zzto(byte[] bytes) {
		super(bytes);
	}
}

// Stand-in for the exception that Google Play services' measurement code shades from protobuf-lite: input that is not a valid protocol message.
package com.google.android.gms.internal.measurement;

import java.io.IOException;

public class zzuv extends IOException {
	public zzuv(String description) {
		super(description);
	}

	public static zzuv invalidUtf8() {
		return new zzuv("Protocol message had invalid UTF-8.");
	}

	public static zzuv invalidWireType() {
		return new zzuv("Protocol message tag had invalid wire type.");
	}

	public static zzuv invalidEndTag() {
		return new zzuv("Protocol message end-group tag did not match expected tag.");
	}
}

// Stand-in for the wire field type enum that Google Play services' measurement code shades from protobuf-lite: the declared types of message fields.
package com.google.android.gms.internal.measurement;

public enum zzxs {
	DOUBLE, FLOAT, INT64, UINT64, INT32, FIXED64, FIXED32, BOOL, GROUP, MESSAGE, STRING, BYTES, UINT32, SFIXED32, SFIXED64, SINT32, SINT64, ENUM
}

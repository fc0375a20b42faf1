// Stand-in for the Java type enum that Google Play services' measurement code shades from protobuf-lite: how a field's value is held in Java.
package com.google.android.gms.internal.measurement;

public enum zzxx {
	INT, LONG, FLOAT, DOUBLE, BOOLEAN, STRING, BYTE_STRING, ENUM, MESSAGE
}

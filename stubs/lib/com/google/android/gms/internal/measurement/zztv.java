// Stand-in for the output stream class that Google Play services' measurement code shades from protobuf-lite: the type ProtoRequest.writeTo writes a message to; the copies that compile call none of its members.
package com.google.android.gms.internal.measurement;

public abstract class zztv {
}

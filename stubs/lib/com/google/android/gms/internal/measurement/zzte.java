// Stand-in for the byte string class that Google Play services' measurement code shades from protobuf-lite: an immutable sequence of bytes.
package com.google.android.gms.internal.measurement;

import java.nio.charset.CharacterCodingException;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.nio.ByteBuffer;

public final class zzte {
	public static final zzte EMPTY = new zzte(new byte[0]);

	private final byte[] bytes;

	private zzte(byte[] bytes) {
		this.bytes = bytes;
	}

	public int size() {
		return bytes.length;
	}

	public byte byteAt(int index) {
		return bytes[index];
	}

	/** The bytes decoded as UTF-8; malformed input becomes replacement characters. */
	public String toStringUtf8() {
		return new String(bytes, StandardCharsets.UTF_8);
	}

	public boolean isValidUtf8() {
		try {
			StandardCharsets.UTF_8.newDecoder().onMalformedInput(CodingErrorAction.REPORT)
					.onUnmappableCharacter(CodingErrorAction.REPORT).decode(ByteBuffer.wrap(bytes));
			return true;
		} catch (CharacterCodingException e) {
			return false;
		}
	}
}

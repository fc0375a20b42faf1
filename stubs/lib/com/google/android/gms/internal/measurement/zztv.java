// Stand-in for the output stream class that Google Play services' measurement code shades from protobuf-lite: a writer of the
// protocol buffer wire format into a byte array, with the sizes of encoded fields (UnknownFieldSetLite, FieldSet).
package com.google.android.gms.internal.measurement;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

public abstract class zztv {

	/** A writer that fills buffer from its start. */
	public static zztv newInstance(byte[] buffer) {
		return new ArrayWriter(buffer);
	}

	/** Bytes of the buffer not written yet. */
	public abstract int spaceLeft();

	public abstract void writeRawByte(int value) throws IOException;

	public final void writeRawVarint64(long value) throws IOException {
		while ((value & ~0x7FL) != 0) {
			writeRawByte((int) ((value & 0x7F) | 0x80));
			value >>>= 7;
		}
		writeRawByte((int) value);
	}

	public final void writeRawLittleEndian32(int value) throws IOException {
		for (int i = 0; i < 4; i++) {
			writeRawByte(value >>> (8 * i));
		}
	}

	public final void writeRawLittleEndian64(long value) throws IOException {
		for (int i = 0; i < 8; i++) {
			writeRawByte((int) (value >>> (8 * i)));
		}
	}

	public final void writeRawBytes(zzte value) throws IOException {
		for (int i = 0; i < value.size(); i++) {
			writeRawByte(value.byteAt(i));
		}
	}

	/** Field number and wire type (0 varint, 1 fixed64, 2 length-delimited, 3/4 group, 5 fixed32). */
	public final void writeTag(int fieldNumber, int wireType) throws IOException {
		writeRawVarint64(((long) fieldNumber << 3 | wireType) & 0xFFFFFFFFL);
	}

	public static int computeRawVarint64Size(long value) {
		int size = 1;
		while ((value & ~0x7FL) != 0) {
			size++;
			value >>>= 7;
		}
		return size;
	}

	public static int computeTagSize(int fieldNumber) {
		return computeRawVarint64Size((fieldNumber << 3) & 0xFFFFFFFFL);
	}

	public static int computeUInt64Size(int fieldNumber, long value) {
		return computeTagSize(fieldNumber) + computeRawVarint64Size(value);
	}

	public static int computeFixed32Size(int fieldNumber, int value) {
		return computeTagSize(fieldNumber) + 4;
	}

	public static int computeFixed64Size(int fieldNumber, long value) {
		return computeTagSize(fieldNumber) + 8;
	}

	public static int computeBytesSizeNoTag(zzte value) {
		return computeRawVarint64Size(value.size()) + value.size();
	}

	public static int computeBytesSize(int fieldNumber, zzte value) {
		return computeTagSize(fieldNumber) + computeBytesSizeNoTag(value);
	}

	/** A message set item: group 1 holding the type id (field 2) and the message bytes (field 3). */
	public static int computeRawMessageSetExtensionSize(int fieldNumber, zzte value) {
		return (computeTagSize(1) << 1) + computeUInt64Size(2, fieldNumber) + computeBytesSize(3, value);
	}

	public static byte[] utf8(String value) {
		return value.getBytes(StandardCharsets.UTF_8);
	}

	private static final class ArrayWriter extends zztv {
		private final byte[] buffer;
		private int position;

		ArrayWriter(byte[] buffer) {
			this.buffer = buffer;
		}

		@Override
		public int spaceLeft() {
			return buffer.length - position;
		}

		@Override
		public void writeRawByte(int value) throws IOException {
			if (position == buffer.length) {
				throw new IOException("Out of space: " + position + " of " + buffer.length);
			}
			buffer[position++] = (byte) value;
		}
	}
}

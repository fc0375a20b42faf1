/*
 * Reads and writes the primitive pieces of a binary format on Data streams. The write methods
 * check ranges and throw IllegalArgumentException before writing anything. A field type byte keeps
 * its array flag in the top bit.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class StreamIo {
	public static int readUnsignedShort(DataInputStream dataInput) throws IOException {
		return dataInput.readUnsignedShort();
	}

	/**
	 * Uses read(), so at end of stream this and readTag return -1 instead of throwing, unlike
	 * readByte and readUnsignedShort.
	 */
	public static int readUnsignedByte(DataInputStream dataInput) throws IOException {
		return dataInput.read();
	}

	public static byte readByte(DataInputStream dataInput) throws IOException {
		return dataInput.readByte();
	}

	public static int readTag(DataInputStream dataInput) throws IOException {
		return dataInput.read();
	}

	/**
	 * Written as a two-byte short, so only 0 to 65535 are accepted.
	 */
	public static void writeArrayLength(DataOutputStream output, int length) throws IOException {
		if ((length < 0) || (length > 65535)) {
			throw new IllegalArgumentException("Array length: " + length);
		}

		output.writeShort(length);
	}

	public static void writeFieldId(DataOutputStream output, int id) throws IOException {
		if ((id < 0) || (id > 255)) {
			throw new IllegalArgumentException("Field id: " + id);
		}

		output.write(id);
	}

	public static void writeByte(DataOutputStream output, byte b) throws IOException {
		output.writeByte(b);
	}

	/**
	 * The type must fit in 7 bits so the flag bit stays free. Example: type 5 as an array is
	 * written as 0x85; isFlagged then sees a negative byte, and stripFlag gives 5 back.
	 */
	public static void writeFieldType(DataOutputStream output, byte fieldType, boolean array) throws IOException {
		if ((fieldType < 0) || (fieldType > 127)) {
			throw new IllegalArgumentException("Field type: " + fieldType);
		}

		writeByte(output, withFlag(fieldType, array));
	}

	public static void writeObjectId(DataOutputStream output, int typeId) throws IOException {
		if (typeId < 0 || typeId > 255) {
			throw new IllegalArgumentException("Object id: " + typeId);
		}

		output.write(typeId);
	}

	public static byte stripFlag(byte value) {
		return (byte) (value & 0x7f);
	}

	public static boolean isFlagged(byte value) {
		return (value < 0);
	}

	public static byte withFlag(byte value, boolean flag) {
		return flag ? ((byte) (value | 0x80)) : value;
	}
}

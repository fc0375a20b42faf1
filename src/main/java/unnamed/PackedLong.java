/*
 * Decodes a variable-length signed long: its first byte either is the value or counts the
 * little-endian payload bytes that follow. readPacked sizes the read with decodedLength, then
 * passes the buffer to unpack.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

public class PackedLong {
	public static int decodedLength(byte[] bytes, int pos) {
		int value = bytes[pos];
		if (value < -119) {
			value = -value;
		} else if (value <= 119) {
			return 1;
		}
		// Payload count plus the lead byte: a lead of 121 gives 3.
		return value - 119 + 1;
	}


	public static int lengthOf(byte[] bytes, int pos) {
		return decodedLength(bytes, pos);
	}
	
	/**
	 * Fills bytes from index 0, so the buffer must hold the whole encoding.
	 */
	public static long readPacked(DataInputStream dataInput, byte[] bytes) throws IOException {
		bytes[0] = dataInput.readByte();
		dataInput.readFully(bytes, 1, lengthOf(bytes, 0) - 1);
		return unpack(bytes, 0);
	}
	
    /**
     * A lead byte from -119 to 119 is returned as is. Above 119, lead-119 payload bytes follow and
     * 119 is added. Below -119, -lead-119 bytes follow and the result is negated, then lowered by
     * 119. Example: 121, 0x10, 0x00 gives 16 + 119 = 135.
     */
    public static long unpack(byte[] bytes, int pos) {
    	int value = bytes[pos++];
    	boolean negative = (value < -119);
    	int limit = 0;
    	if (negative) {
    		limit = -value - 119;
    	} else if (value <= 119) {
    		return value;
    	} else {
    		limit = value - 119;
    	}
    	long result = (bytes[pos++] & 0xff);
    	if (limit > 1) {
    		result |= (bytes[pos++] & 0xffl) << 8;
    	}
    	if (limit > 2) {
    		result |= (bytes[pos++] & 0xffl) << 16;
    	}
    	if (limit > 3) {
    		result |= (bytes[pos++] & 0xffl) << 24;
    	}
    	if (limit > 4) {
    		result |= (bytes[pos++] & 0xffl) << 32;
    	}
    	if (limit > 5) {
    		result |= (bytes[pos++] & 0xffl) << 40;
    	}
    	if (limit > 6) {
    		result |= (bytes[pos++] & 0xffl) << 48;
    	}
    	if (limit > 7) {
    		result |= (bytes[pos] & 0xffl) << 56;
    	}
        return negative ? -result - 119 : result + 119;
    }

}

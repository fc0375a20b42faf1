/*
 * Encodes protocol buffer fields into a fixed window of a caller's byte array. Static size
 * calculators mirror the writers, so a message's length can be written before its contents. Each
 * typed writer first writes a tag varint: the field number shifted left three bits, ORed with the
 * wire type. It then writes the value as a varint, as little-endian fixed-width bytes, or as a
 * length prefix followed by bytes. All output goes through writeRawByte or writeRawBytes, which
 * advance the shared position and throw IOException once it would pass the limit.
 */
package unnamed;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Writes the protocol buffer wire format into a byte array, and computes the encoded sizes that
 * messages add up before writing.
 */
public final class CodedOutputWriter {
    private static final int WIRETYPE_VARINT = 0;
    private static final int WIRETYPE_FIXED64 = 1;
    private static final int WIRETYPE_LENGTH_DELIMITED = 2;
    private static final int WIRETYPE_FIXED32 = 5;

    private final byte[] buffer;
    private final int limit;
    /**
     * Next index to write. It starts at offset and never passes limit, which is offset + length.
     */
    private int position;

    public CodedOutputWriter(byte[] buffer, int offset, int length) {
        this.buffer = buffer;
        this.position = offset;
        this.limit = offset + length;
    }

    public void writeInt32(int fieldNumber, int value) throws IOException {
        writeTag(fieldNumber, WIRETYPE_VARINT);
        // Negative values take ten bytes, sign-extended to 64 bits.
        writeRawVarint64(value);
    }

    public void writeInt64(int fieldNumber, long value) throws IOException {
        writeTag(fieldNumber, WIRETYPE_VARINT);
        writeRawVarint64(value);
    }

    public void writeUInt64(int fieldNumber, long value) throws IOException {
        writeTag(fieldNumber, WIRETYPE_VARINT);
        writeRawVarint64(value);
    }

    public void writeBool(int fieldNumber, boolean value) throws IOException {
        writeTag(fieldNumber, WIRETYPE_VARINT);
        // A bool is a one-byte varint, 1 or 0, and never needs a continuation byte.
        writeRawByte(value ? 1 : 0);
    }

    public void writeFloat(int fieldNumber, float value) throws IOException {
        writeTag(fieldNumber, WIRETYPE_FIXED32);
        writeRawLittleEndian32(Float.floatToIntBits(value));
    }

    public void writeDouble(int fieldNumber, double value) throws IOException {
        writeTag(fieldNumber, WIRETYPE_FIXED64);
        long bits = Double.doubleToLongBits(value);
        // The 64 bits go out as two little-endian 32-bit halves, low half first, which yields the
        // eight bytes in little-endian order.
        writeRawLittleEndian32((int) bits);
        writeRawLittleEndian32((int) (bits >>> 32));
    }

    public void writeString(int fieldNumber, String value) throws IOException {
        writeTag(fieldNumber, WIRETYPE_LENGTH_DELIMITED);
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        writeRawVarint32(bytes.length);
        writeRawBytes(bytes);
    }

    /** Writes the message's length (from getSerializedSize) and then its fields. */
    public void writeMessage(int fieldNumber, Message2 value) throws IOException {
        writeTag(fieldNumber, WIRETYPE_LENGTH_DELIMITED);
        // The prefix comes from getSerializedSize, so it must equal the byte count that writeTo
        // then produces, or a reader would misframe every field after this one.
        writeRawVarint32(value.getSerializedSize());
        value.writeTo(this);
    }

    public void writeTag(int fieldNumber, int wireType) throws IOException {
        // Example: field 3 with wire type 2 gives (3 << 3) | 2 = 26, which fits in one varint
        // byte.
        writeRawVarint32(fieldNumber << 3 | wireType);
    }

    public void writeRawVarint32(int value) throws IOException {
        // Writes seven bits per byte, low group first, with the high bit set while more groups
        // follow; the unsigned shift ends a negative int after five bytes. Example: 300 writes
        // 0xAC, then 0x02.
        while ((value & ~0x7f) != 0) {
            writeRawByte((value & 0x7f) | 0x80);
            value >>>= 7;
        }
        writeRawByte(value);
    }

    public void writeRawVarint64(long value) throws IOException {
        while ((value & ~0x7fL) != 0) {
            // Same grouping over 64 bits, so a negative long takes ten bytes.
            writeRawByte(((int) value & 0x7f) | 0x80);
            value >>>= 7;
        }
        writeRawByte((int) value);
    }

    public void writeRawLittleEndian32(int value) throws IOException {
        writeRawByte(value);
        // Arithmetic shifts are harmless here because writeRawByte keeps only the low eight bits
        // when it casts to byte.
        writeRawByte(value >> 8);
        writeRawByte(value >> 16);
        writeRawByte(value >> 24);
    }

    public void writeRawBytes(byte[] value) throws IOException {
        // The check runs before the copy, so an array that does not fit throws without writing any
        // partial bytes.
        if (limit - position < value.length) {
            throw new IOException("CodedOutputWriter was writing to a flat byte array and ran out of space.");
        }
        System.arraycopy(value, 0, buffer, position, value.length);
        position += value.length;
    }

    private void writeRawByte(int value) throws IOException {
        if (position == limit) {
            throw new IOException("CodedOutputWriter was writing to a flat byte array and ran out of space.");
        }
        buffer[position++] = (byte) value;
    }

    public static int computeTagSize(int fieldNumber) {
        return computeRawVarint32Size(fieldNumber << 3);
    }

    public static int computeInt32Size(int fieldNumber, int value) {
        // Mirrors writeInt32: a negative value is sign-extended to 64 bits and always costs ten
        // bytes.
        return computeTagSize(fieldNumber) + (value >= 0 ? computeRawVarint32Size(value) : 10);
    }

    public static int computeInt64Size(int fieldNumber, long value) {
        return computeTagSize(fieldNumber) + computeUInt64SizeNoTag(value);
    }

    /**
     * Counts seven-bit groups: 1 for 0..127, 2 up to 16383, and 10 when the top bit is set.
     */
    public static int computeUInt64SizeNoTag(long value) {
        int size = 1;
        while ((value & ~0x7fL) != 0) {
            size++;
            value >>>= 7;
        }
        return size;
    }

    public static int computeStringSize(int fieldNumber, String value) {
        return computeTagSize(fieldNumber) + computeStringSizeNoTag(value);
    }

    public static int computeStringSizeNoTag(String value) {
        // Counts UTF-8 bytes rather than chars, matching writeString; for example "é" is 2 bytes,
        // so the size is 1 + 2 = 3.
        int length = value.getBytes(StandardCharsets.UTF_8).length;
        return computeRawVarint32Size(length) + length;
    }

    public static int computeMessageSize(int fieldNumber, Message2 value) {
        int size = value.getSerializedSize();
        // getSerializedSize is called here and again by writeMessage, and the two results must
        // agree for the sizes to add up.
        return computeTagSize(fieldNumber) + computeRawVarint32Size(size) + size;
    }

    public static int computeRawVarint32Size(int value) {
        // Masking to an unsigned long keeps a negative int at five bytes, matching
        // writeRawVarint32 rather than the ten bytes of computeInt32Size.
        return computeUInt64SizeNoTag(value & 0xffffffffL);
    }
}

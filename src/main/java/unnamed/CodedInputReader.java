/*
 * Decodes protocol buffer wire format straight from a slice of a byte array, moving one shared
 * position forward as each value is read. Limits nest: pushLimit narrows the read end to the end
 * of an embedded message and popLimit restores the outer end, so readTag returns 0 at a message's
 * end and readRawByte throws rather than read past it. readMessage ties these together by handing
 * this reader to the message's mergeFrom between push and pop. Positions given to and taken from
 * callers are relative to the offset passed to the constructor.
 */
package unnamed;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Reads the protocol buffer wire format from a byte array: tags, varints, fixed-width values,
 * strings and nested messages, within a stack of length limits.
 */
public final class CodedInputReader {
    private static final int WIRETYPE_VARINT = 0;
    private static final int WIRETYPE_FIXED64 = 1;
    private static final int WIRETYPE_LENGTH_DELIMITED = 2;
    private static final int WIRETYPE_START_GROUP = 3;
    private static final int WIRETYPE_END_GROUP = 4;
    private static final int WIRETYPE_FIXED32 = 5;

    private final byte[] buffer;
    private final int bufferStart;
    private final int bufferEnd;
    /**
     * Current read end: the slice's end, or the end of the innermost pushed limit if that comes
     * first.
     */
    private int bufferSize;
    private int position;
    /**
     * Limit as a count of bytes from bufferStart; MAX_VALUE means no limit is pushed.
     */
    private int currentLimit = Integer.MAX_VALUE;
    /**
     * The tag read last; readMessage needs it to be 0, meaning the nested message stopped at its
     * limit.
     */
    private int lastTag;

    public CodedInputReader(byte[] buffer, int offset, int length) {
        this.buffer = buffer;
        this.bufferStart = offset;
        this.bufferEnd = offset + length;
        this.bufferSize = bufferEnd;
        this.position = offset;
    }

    /** The next tag, or 0 at the end of the input or of the current limit. */
    public int readTag() throws IOException {
        if (position == bufferSize) {
            lastTag = 0;
            return 0;
        }
        lastTag = readRawVarint32();
        if (lastTag == 0) {
            throw new IOException("Protocol message contained an invalid tag (zero).");
        }
        return lastTag;
    }

    /** Reads past the value of the field with this tag; false for an end-group tag. */
    public boolean skipField(int tag) throws IOException {
        // The low three bits of a tag are the wire type; tag 0x12 is field 2, type 2, so a length
        // varint and that many bytes are skipped.
        switch (tag & 7) {
            case WIRETYPE_VARINT:
                readRawVarint64();
                return true;
            case WIRETYPE_FIXED64:
                readFixed64();
                return true;
            case WIRETYPE_LENGTH_DELIMITED:
                skipRawBytes(readRawVarint32());
                return true;
            case WIRETYPE_START_GROUP:
                // Same field number with the end-group type: start tag 0x0B (field 1, type 3)
                // expects 0x0C.
                int endTag = ((tag >>> 3) << 3) | WIRETYPE_END_GROUP;
                while (true) {
                    int t = readTag();
                    // Nested fields are skipped until an end-group tag makes skipField return
                    // false or the input ends; lastTag then holds the tag that stopped the loop.
                    if (t == 0 || !skipField(t)) {
                        break;
                    }
                }
                if (lastTag != endTag) {
                    throw new IOException("Protocol message end-group tag did not match expected tag.");
                }
                return true;
            case WIRETYPE_END_GROUP:
                return false;
            case WIRETYPE_FIXED32:
                readFixed32();
                return true;
            default:
                throw new IOException("Protocol message tag had invalid wire type.");
        }
    }

    public boolean readBool() throws IOException {
        return readRawVarint32() != 0;
    }

    public int readInt32() throws IOException {
        return readRawVarint32();
    }

    public long readInt64() throws IOException {
        return readRawVarint64();
    }

    public int readEnum() throws IOException {
        return readRawVarint32();
    }

    public String readString() throws IOException {
        int size = readRawVarint32();
        // Checked against the current read end, so a string cannot run past an enclosing message.
        if (size < 0 || size > bufferSize - position) {
            throw new IOException("While parsing a protocol message, the input ended unexpectedly in the middle of a field.");
        }
        String s = new String(buffer, position, size, StandardCharsets.UTF_8);
        position += size;
        return s;
    }

    /** Reads a length-delimited nested message into msg. */
    public void readMessage(Message2 msg) throws IOException {
        int length = readRawVarint32();
        int oldLimit = pushLimit(length);
        msg.mergeFrom(this);
        // mergeFrom should stop because readTag reached the limit and returned 0; a nonzero
        // lastTag means it stopped on an end-group tag instead.
        if (lastTag != 0) {
            throw new IOException("Protocol message end-group tag did not match expected tag.");
        }
        popLimit(oldLimit);
    }

    public int readRawVarint32() throws IOException {
        // Keeps the low 32 bits, so a ten-byte varint of a negative int32 reads back as that
        // negative value.
        return (int) readRawVarint64();
    }

    public long readRawVarint64() throws IOException {
        long result = 0;
        // Seven payload bits per byte, lowest group first, while the high bit says more follow:
        // 0xAC 0x02 gives 0x2C | 2 << 7 = 300. A varint longer than ten bytes throws.
        for (int shift = 0; shift < 64; shift += 7) {
            byte b = readRawByte();
            result |= (long) (b & 0x7f) << shift;
            if ((b & 0x80) == 0) {
                return result;
            }
        }
        throw new IOException("CodedInputStream encountered a malformed varint.");
    }

    public int readFixed32() throws IOException {
        // Little-endian: the first byte read is the lowest.
        return (readRawByte() & 0xff) | (readRawByte() & 0xff) << 8 | (readRawByte() & 0xff) << 16 | (readRawByte() & 0xff) << 24;
    }

    public long readFixed64() throws IOException {
        long low = readFixed32() & 0xffffffffL;
        long high = readFixed32() & 0xffffffffL;
        return low | high << 32;
    }

    private byte readRawByte() throws IOException {
        if (position == bufferSize) {
            throw new IOException("While parsing a protocol message, the input ended unexpectedly in the middle of a field.");
        }
        return buffer[position++];
    }

    private void skipRawBytes(int size) throws IOException {
        if (size < 0 || size > bufferSize - position) {
            throw new IOException("While parsing a protocol message, the input ended unexpectedly in the middle of a field.");
        }
        position += size;
    }

    /** Limits reading to the next byteLimit bytes; returns the old limit for popLimit. */
    public int pushLimit(int byteLimit) throws IOException {
        if (byteLimit < 0) {
            throw new IOException("CodedInputStream encountered an embedded string or message which claimed to have negative size.");
        }
        // The new limit is counted from the input start and may not reach past the enclosing
        // limit.
        int newLimit = position - bufferStart + byteLimit;
        int oldLimit = currentLimit;
        if (newLimit > oldLimit) {
            throw new IOException("While parsing a protocol message, the input ended unexpectedly in the middle of a field.");
        }
        currentLimit = newLimit;
        // Clamped to bufferEnd, so a limit claiming more bytes than the slice holds still stops
        // reads at the slice's end.
        bufferSize = Math.min(bufferEnd, bufferStart + newLimit);
        return oldLimit;
    }

    public void popLimit(int oldLimit) {
        currentLimit = oldLimit;
        // Restores the outer read end; with no outer limit that is the end of the slice.
        bufferSize = oldLimit == Integer.MAX_VALUE ? bufferEnd : Math.min(bufferEnd, bufferStart + oldLimit);
    }

    public int getBytesUntilLimit() {
        // Returns -1 when no limit is pushed.
        return currentLimit == Integer.MAX_VALUE ? -1 : currentLimit - (position - bufferStart);
    }

    /** Position relative to the start of the input. */
    public int getPosition() {
        return position - bufferStart;
    }

    public void rewindToPosition(int pos) {
        // pos is relative to the input start, as getPosition returns it.
        position = bufferStart + pos;
    }

    /** A copy of length bytes from pos (relative to the start of the input). */
    public byte[] getData(int pos, int length) {
        // Copies from the slice without moving the position or looking at any limit.
        byte[] copy = new byte[length];
        System.arraycopy(buffer, bufferStart + pos, copy, 0, length);
        return copy;
    }
}

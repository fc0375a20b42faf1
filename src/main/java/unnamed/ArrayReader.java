/*
 * Decodes the protocol-buffer wire format from the bytes between offset and offset+length of one
 * array. Every read goes through readRawByte, readRawFixed32 or checkAvailable, and each of these
 * throws when the read would pass limit. readMessage reads a length prefix and then calls
 * pushLimit, so the nested parser sees only that many bytes and isAtEnd turns true at the
 * message's end. It then calls popLimit with the value pushLimit returned, so limits must be
 * pushed and popped in nested order.
 */
package unnamed;

import com.google.android.gms.internal.measurement.zzte;
import com.google.android.gms.internal.measurement.zzuv;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * A CodedReader over a byte array: varints, fixed-width values, strings, bytes and nested
 * messages, read within a stack of length limits.
 */
public final class ArrayReader extends CodedReader {
    private final byte[] buffer;
    /**
     * Offset of the first byte; pushed limits and getBytesUntilLimit count from here, not from
     * index 0.
     */
    private final int start;
    /**
     * Index one past the last byte that reads may touch; it is lowered to the innermost pushed
     * limit, and the cut-off count is kept in bufferSizeAfterLimit.
     */
    private int limit;
    private int bufferSizeAfterLimit;
    private int pos;
    /**
     * Innermost pushed limit, as an offset from start; Integer.MAX_VALUE while none is pushed.
     */
    private int currentLimit = Integer.MAX_VALUE;

    /** immutable: whether the caller promises not to change the buffer; byte strings are copied either way. */
    public ArrayReader(byte[] buffer, int offset, int length, boolean immutable) {
        this.buffer = buffer;
        this.limit = offset + length;
        this.pos = offset;
        this.start = offset;
    }

    /**
     * Returns 0 at the end of the input or the current limit, which ends a message or group loop;
     * a tag whose field number is 0 is rejected.
     */
    private int readTag() throws IOException {
        if (isAtEnd()) {
            lastTag = 0;
            return 0;
        }
        lastTag = readRawVarint32();
        if ((lastTag >>> 3) == 0) {
            throw new zzuv("Protocol message contained an invalid tag (zero).");
        }
        return lastTag;
    }

    @Override
    public void checkLastTagWas(int tag) throws zzuv {
        if (lastTag != tag) {
            throw new zzuv("Protocol message end-group tag did not match expected tag.");
        }
    }

    @Override
    public boolean skipField(int tag) throws IOException {
        // The low three bits are the wire type: 0 varint, 1 eight bytes, 2 length-prefixed, 3
        // group start, 4 group end, 5 four bytes.
        switch (tag & 7) {
            case 0:
                readRawVarint64();
                return true;
            case 1:
                skipRawBytes(8);
                return true;
            case 2:
                skipRawBytes(readRawVarint32());
                return true;
            case 3:
                while (true) {
                    int t = readTag();
                    if (t == 0 || !skipField(t)) {
                        break;
                    }
                }
                // The group must close with an end-group tag for the same field, e.g. start tag 11
                // (field 1, type 3) needs (1 << 3) | 4 = 12.
                checkLastTagWas(((tag >>> 3) << 3) | 4);
                return true;
            case 4:
                return false;
            case 5:
                skipRawBytes(4);
                return true;
            default:
                throw zzuv.invalidWireType();
        }
    }

    @Override
    public double readDouble() throws IOException {
        return Double.longBitsToDouble(readRawFixed64());
    }

    @Override
    public float readFloat() throws IOException {
        return Float.intBitsToFloat(readRawFixed32());
    }

    @Override
    public long readUInt64() throws IOException {
        return readRawVarint64();
    }

    @Override
    public long readInt64() throws IOException {
        return readRawVarint64();
    }

    @Override
    public int readInt32() throws IOException {
        return readRawVarint32();
    }

    @Override
    public long readFixed64() throws IOException {
        return readRawFixed64();
    }

    @Override
    public int readFixed32() throws IOException {
        return readRawFixed32();
    }

    @Override
    public boolean readBool() throws IOException {
        return readRawVarint64() != 0;
    }

    @Override
    public String readString() throws IOException {
        int size = readRawVarint32();
        checkAvailable(size);
        String s = new String(buffer, pos, size, StandardCharsets.UTF_8);
        pos += size;
        return s;
    }

    @Override
    public String readStringRequireUtf8() throws IOException {
        int size = readRawVarint32();
        checkAvailable(size);
        if (!Utf8Validator.isValid(buffer, pos, size)) {
            throw zzuv.invalidUtf8();
        }
        String s = new String(buffer, pos, size, StandardCharsets.UTF_8);
        pos += size;
        return s;
    }

    @Override
    public <T extends ProtoRequest> T readMessage(MessageParser<T> parser, ExtensionRegistryLite extensionRegistry) throws IOException {
        int length = readRawVarint32();
        // Bounds the nested parse to length bytes, so the parser stops at the message end instead
        // of reading into the following fields.
        int oldLimit = pushLimit(length);
        T result = parser.parseFrom(this, extensionRegistry);
        // A parser that stopped on an end-group tag instead of at the limit leaves a nonzero
        // lastTag, which is rejected here.
        checkLastTagWas(0);
        popLimit(oldLimit);
        return result;
    }

    @Override
    public zzte readBytes() throws IOException {
        int size = readRawVarint32();
        checkAvailable(size);
        // A size of 0 returns the EMPTY constant and copies nothing; any other size copies the
        // bytes out of the buffer.
        zzte bytes = size == 0 ? zzte.EMPTY : zzte.copyFrom(buffer, pos, size);
        pos += size;
        return bytes;
    }

    @Override
    public int readUInt32() throws IOException {
        return readRawVarint32();
    }

    @Override
    public int readEnum() throws IOException {
        return readRawVarint32();
    }

    @Override
    public int readSFixed32() throws IOException {
        return readRawFixed32();
    }

    @Override
    public int readSInt32() throws IOException {
        // Zigzag decoding: 3 gives 1 ^ -1 = -2, and 4 gives 2 ^ 0 = 2.
        int n = readRawVarint32();
        return (n >>> 1) ^ -(n & 1);
    }

    @Override
    public long readSInt64() throws IOException {
        long n = readRawVarint64();
        return (n >>> 1) ^ -(n & 1);
    }

    /**
     * Reads a full 64-bit varint and keeps its low 32 bits, so a negative int32 written as ten
     * bytes comes back as the same value.
     */
    private int readRawVarint32() throws IOException {
        return (int) readRawVarint64();
    }

    private long readRawVarint64() throws IOException {
        long result = 0;
        // Seven bits per byte, lowest group first, with the high bit set while more bytes follow;
        // at most ten bytes are read. For example, 0xAC 0x02 gives 44 + 2·128 = 300.
        for (int shift = 0; shift < 64; shift += 7) {
            byte b = readRawByte();
            result |= (long) (b & 0x7f) << shift;
            if ((b & 0x80) == 0) {
                return result;
            }
        }
        throw new zzuv("CodedInputStream encountered a malformed varint.");
    }

    private byte readRawByte() throws IOException {
        if (pos == limit) {
            throw truncated();
        }
        return buffer[pos++];
    }

    @Override
    public int readRawFixed32() throws IOException {
        checkAvailable(4);
        int p = pos;
        pos += 4;
        // Little-endian: the first byte is the lowest.
        return (buffer[p] & 0xff) | (buffer[p + 1] & 0xff) << 8 | (buffer[p + 2] & 0xff) << 16 | (buffer[p + 3] & 0xff) << 24;
    }

    @Override
    public long readRawFixed64() throws IOException {
        long low = readRawFixed32() & 0xffffffffL;
        long high = readRawFixed32() & 0xffffffffL;
        return low | high << 32;
    }

    private void checkAvailable(int size) throws zzuv {
        if (size < 0) {
            throw new zzuv("CodedInputStream encountered an embedded string or message which claimed to have negative size.");
        }
        // Compared as limit - pos so that a huge size cannot overflow pos + size.
        if (size > limit - pos) {
            throw truncated();
        }
    }

    private static zzuv truncated() {
        return new zzuv("While parsing a protocol message, the input ended unexpectedly in the middle of a field.");
    }

    @Override
    public int pushLimit(int byteLimit) throws zzuv {
        if (byteLimit < 0) {
            throw new zzuv("CodedInputStream encountered an embedded string or message which claimed to have negative size.");
        }
        // Converts the relative length to an offset from start: at pos 10 with start 0, a limit of
        // 5 gives 15. This must not exceed the enclosing limit.
        int newLimit = byteLimit + (pos - start);
        int oldLimit = currentLimit;
        if (newLimit > oldLimit) {
            throw truncated();
        }
        currentLimit = newLimit;
        recomputeBufferSizeAfterLimit();
        return oldLimit;
    }

    /** Moves the end of reading to the current limit, or back to the end of the buffer. */
    private void recomputeBufferSizeAfterLimit() {
        // First restores limit to the true buffer end, then cuts it back to currentLimit. With end
        // 100 and currentLimit 15, 85 bytes are hidden; popping to MAX_VALUE restores 100.
        limit += bufferSizeAfterLimit;
        int bufferEnd = limit - start;
        if (bufferEnd > currentLimit) {
            bufferSizeAfterLimit = bufferEnd - currentLimit;
            limit -= bufferSizeAfterLimit;
        } else {
            bufferSizeAfterLimit = 0;
        }
    }

    @Override
    public void popLimit(int oldLimit) {
        currentLimit = oldLimit;
        recomputeBufferSizeAfterLimit();
    }

    @Override
    public int getBytesUntilLimit() {
        // -1 means no limit has been pushed.
        if (currentLimit == Integer.MAX_VALUE) {
            return -1;
        }
        return currentLimit - (pos - start);
    }

    @Override
    public boolean isAtEnd() throws IOException {
        return pos == limit;
    }

    @Override
    public void skipRawBytes(int size) throws IOException {
        checkAvailable(size);
        pos += size;
    }
}

/*
 * Declares an abstract reader that pulls typed numbers, strings, bytes and nested messages out of
 * a byte range, with tag skipping, byte limits and a recursion depth limit for nested messages.
 * The static factories return an ArrayReader over a slice of an array, already limited to that
 * slice's length; subclasses supply every read.
 */
package unnamed;

import com.google.android.gms.internal.measurement.zzte;
import com.google.android.gms.internal.measurement.zzuv;

import java.io.IOException;

public abstract class CodedReader
{

    public abstract int readInt32() throws IOException;

    public abstract long readInt64() throws IOException;

    public abstract long readUInt64() throws IOException;

    public abstract int readFixed32() throws IOException;

    public abstract long readFixed64() throws IOException;

    public abstract boolean skipField(int tag) throws IOException;

    public abstract boolean isAtEnd() throws IOException;

    public abstract String readStringRequireUtf8() throws IOException;

    public abstract zzte readBytes() throws IOException;

    public abstract int readSInt32() throws IOException;

    public abstract int readSFixed32() throws IOException;

    public abstract void skipRawBytes(int size) throws IOException;

    public abstract int readEnum() throws IOException;

    public abstract long readSInt64() throws IOException;

    public abstract void checkLastTagWas(int tag) throws zzuv;

    /**
     * A limit of length bytes is pushed on the new reader before it is returned; a zzuv from
     * pushLimit is rethrown as IllegalArgumentException, so callers need no checked handling.
     */
    public static CodedReader newInstance(byte[] buffer, int offset, int length, boolean bufferIsImmutable)
    {
        ArrayReader result = new ArrayReader(buffer, offset, length, false);
        try
        {
            result.pushLimit(length);
        }
        catch (zzuv ex)
        {
            throw new IllegalArgumentException(ex);
        }
        return result;
    }

    public abstract <T extends ProtoRequest> T readMessage(MessageParser<T> parser, ExtensionRegistryLite extensionRegistry)
            throws IOException;

    public abstract int readUInt32() throws IOException;

    /**
     * pushLimit returns an int of the kind popLimit takes, so a limited section is entered with
     * pushLimit and left by passing that result back to popLimit.
     */
    public abstract int pushLimit(int byteLimit) throws zzuv;

    public abstract int getBytesUntilLimit();

    public abstract void popLimit(int oldLimit);

    public abstract boolean readBool() throws IOException;

    public abstract float readFloat() throws IOException;

    public abstract double readDouble() throws IOException;

    public abstract String readString() throws IOException;

    /**
     * Maximum nesting depth for nested messages; it starts at 100 and is changed in this class
     * only through setRecursionLimit.
     */
    public int recursionLimit = 100;

    /**
     * Same as newInstance with bufferIsImmutable set to false.
     */
    public static CodedReader wrap(byte[] buffer, int offset, int length)
    {
        return newInstance(buffer, offset, length, false);
    }

    public int lastTag;

    public ReaderState state;

    public abstract int readRawFixed32() throws IOException;

    public abstract long readRawFixed64() throws IOException;

    /**
     * Set the maximum message recursion depth. The default limit is 100.
     *
     * @return the old limit.
     */
    public final int setRecursionLimit(int limit)
    {
        // Zero is accepted; only a negative limit throws, and the field is left unchanged when it
        // does.
        if (limit < 0)
        {
            throw new IllegalArgumentException("Recursion limit cannot be negative: " + limit);
        }
        int oldLimit = recursionLimit;
        recursionLimit = limit;
        return oldLimit;
    }
}

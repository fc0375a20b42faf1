/*
 * Static helpers shared by the protocol-buffer code. They cover null checks that throw
 * NullPointerException, hash functions for booleans, longs and byte ranges, UTF-8 validation and
 * decoding, and merging one request into another. A shared zero-length byte array is created once,
 * when the class loads.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

public final class ProtoUtil
{
    public static final Charset UTF_8 = Charset.forName ("UTF-8");
    public static final byte [] EMPTY_BYTES;

    static {
        Charset.forName ("ISO-8859-1");
        EMPTY_BYTES = new byte [0];
        ByteBuffer.wrap (EMPTY_BYTES);
        CodedReader.newInstance (EMPTY_BYTES, 0, EMPTY_BYTES.length, false);
    }

    public static int hashBoolean (boolean value) {
        // Uses the same constants as Boolean.hashCode.
        return value ? 1231 : 1237;
    }

    public static <T> T checkNotNull (T reference)
    {
        if (reference == null) {
            throw new NullPointerException ();
        } else {
            return reference;
        }
    }

    public static <T> T checkNotNullWithMessage (T reference, String message)
    {
        if (reference == null) {
            throw new NullPointerException (message);
        } else {
            return reference;
        }
    }

    public static int hashBytes (byte [] bytes)
    {
        int h = hashBytesWithSeed (bytes.length, bytes, 0, bytes.length);
        // A zero hash is replaced by 1. For example, an empty array gives seed 0 with no bytes to
        // mix, so 0 becomes 1.
        return h == 0 ? 1 : h;
    }

    public static int hashBytesWithSeed (int seed, byte [] bytes, int offset, int length)
    {
        int h = seed;
        for (int i = offset; i < offset + length; i++) {
            // Bytes are signed, so a byte of 0xFF adds -1 rather than 255.
            h = h * 31 + bytes [i];
        }

        return h;
    }

    public static boolean isValidUtf8 (byte [] bytes)
    {
        return Utf8Validator.isValid (bytes);
    }

    public static String decodeUtf8 (byte [] bytes)
    {
        return new String (bytes, UTF_8);
    }

    public static int hashLong (long value) {
        // Folds the high 32 bits into the low ones by XOR, as Long.hashCode does. For example, 1L
        // << 32 gives 1.
        return (int) (value ^ value >>> 32);
    }

    public static Object mergeFrom (Object target, Object other) {
        ProtoMessage2 builder;

        // Both arguments are cast to ProtoRequest, so an argument of any other type throws
        // ClassCastException. The builder from target's getUnknownFields absorbs other, and its
        // partial build is returned.
        builder = ((ProtoRequest) target).getUnknownFields();
        builder.mergeFrom2 (((ProtoRequest) other));
        return builder.buildPartial ();
    }

    public static boolean hasNoUnknownFields (ProtoRequest message) {
        return false;
    }
}

package unnamed;

import com.google.android.gms.internal.measurement.zzuv;

/**
 * Utility methods for decoding UTF-8 byte sequences into chars.
 */
public final class Utf8Decoder {

    /**
     * Decodes a two-byte UTF-8 character.
     *
     * @param byte1 the first byte.
     * @param byte2 the second byte.
     * @param resultArr the array to hold the result.
     * @param resultPos the insert position for the result.
     * @throws zzuv if the sequence is invalid UTF-8.
     */
    public static void decodeTwoBytes(byte byte1, byte byte2, char[] resultArr, int resultPos)
            throws zzuv {
        decodeTwoBytesRaw(byte1, byte2, resultArr, resultPos);
    }

    /**
     * The caller must already know byte1 is a non-ASCII byte below 0xE0.
     */
    public static void decodeTwoBytesRaw(byte byte1, byte byte2, char[] resultArr, int resultPos)
            throws zzuv {
        // Rejects lead bytes below 0xC2 (overlong encodings or a trailing byte in lead position).
        if (byte1 < (byte) 0xC2 || isMalformedTrail(byte2)) {
            throw zzuv.invalidUtf8();
        }

        // E.g. 0xC3 0xA9 gives (0x03 << 6) | 0x29 = 0xE9.
        resultArr[resultPos] = (char) (((byte1 & 0x1F) << 6) | (byte2 & 0x3F));
    }

    /**
     * Decodes a three-byte UTF-8 character.
     *
     * @param byte1 the first byte.
     * @param byte2 the second byte.
     * @param byte3 the third byte.
     * @param resultArr the array to hold the result.
     * @param resultPos the insert position for the result.
     * @throws zzuv if the sequence is invalid UTF-8.
     */
    public static void decodeThreeBytes(
            byte byte1, byte byte2, byte byte3, char[] resultArr, int resultPos) throws zzuv {
        decodeThreeBytesRaw(byte1, byte2, byte3, resultArr, resultPos);
    }

    public static void decodeThreeBytesRaw(
            byte byte1, byte byte2, byte byte3, char[] resultArr, int resultPos) throws zzuv {
        // Java bytes are signed, so these comparisons rank 0x80..0xFF as -128..-1. 0xE0 with a
        // second byte below 0xA0 is overlong. 0xED with a second byte of 0xA0 or more would encode
        // a surrogate (0xD800..0xDFFF).
        if (isMalformedTrail(byte2)
                || (byte1 == (byte) 0xE0 && byte2 < (byte) 0xA0)
                || (byte1 == (byte) 0xED && byte2 >= (byte) 0xA0)
                || isMalformedTrail(byte3)) {
            throw zzuv.invalidUtf8();
        }

        // E.g. 0xE2 0x82 0xAC gives 0x2000 | 0x80 | 0x2C = 0x20AC.
        resultArr[resultPos] =
                (char) (((byte1 & 0x0F) << 12) | ((byte2 & 0x3F) << 6) | (byte3 & 0x3F));
    }

    /**
     * Decodes a four-byte UTF-8 character.
     *
     * @param byte1 the first byte.
     * @param byte2 the second byte.
     * @param byte3 the third byte.
     * @param byte4 the fourth byte.
     * @param resultArr the array to hold the result.
     * @param resultPos the insert position for the result.
     * @throws zzuv if the sequence is invalid UTF-8.
     */
    public static void decodeFourBytes(
            byte byte1, byte byte2, byte byte3, byte byte4, char[] resultArr, int resultPos)
            throws zzuv {
        decodeFourBytesRaw(byte1, byte2, byte3, byte4, resultArr, resultPos);
    }

    public static void decodeFourBytesRaw(
            byte byte1, byte byte2, byte byte3, byte byte4, char[] resultArr, int resultPos)
            throws zzuv {
        // Check that the first byte is 0xF0 - 0xF4 and the second byte is 0x80 - 0xBF.
        // The second part is checked by testing the more significant bits and is functionally the same
        // as
        //
        //   (byte1 < (byte) 0xF0 || byte1 > (byte) 0xF4 || byte2 > (byte) 0xBF)
        if (isMalformedTrail(byte2)
                || ((((byte1 << 28) + (byte2 - (byte) 0x90)) >> 30) != 0)
                || isMalformedTrail(byte3)
                || isMalformedTrail(byte4)) {
            throw zzuv.invalidUtf8();
        }

        // E.g. 0xF0 0x9F 0x98 0x80 gives 0x1F000 | 0x600 | 0x00 = 0x1F600.
        int codepoint =
                ((byte1 & 0x07) << 18)
                        | ((byte2 & 0x3F) << 12)
                        | ((byte3 & 0x3F) << 6)
                        | (byte4 & 0x3F);

        // Split codepoint and write the high and low surrogate chars
        // High surrogate = 110110xxxxxxxxxx (0xD800 plus the upper 10 bits)
        // Low surrogate = 110111xxxxxxxxxx (0xDC00 plus the lower 10 bits)
        // See Character.highSurrogate() and Character.lowSurrogate().
        resultArr[resultPos] = (char) ((codepoint >>> 10) + (0xD800 - (0x10000 >>> 10)));
        // For 0x1F600 this writes 0xD83D then 0xDE00. resultArr needs room at resultPos + 1.
        resultArr[resultPos + 1] = (char) ((codepoint & 0x03FF) + 0xDC00);
    }

    /**
     * Writes a single ASCII byte as a char into the given position of the array.
     */
    public static void writeAsciiByte(byte value, char[] array, int pos) {
        writeAsciiChar(value, array, pos);
    }

    public static void writeAsciiChar(byte value, char[] array, int pos) {
        array[pos] = (char) value;
    }

    /**
     * Returns whether this is a single-byte codepoint (i.e., ASCII) with the form '0bbbbbbb'.
     */
    public static boolean hasOneByteLead(byte value) {
        return isAscii(value);
    }

    /**
     * Returns whether the byte is below 0xE0, i.e. not the lead of a three- or four-byte sequence.
     */
    public static boolean hasTwoByteLead(byte value) {
        return isTwoByteLead(value);
    }

    /**
     * Returns whether the byte is below 0xF0, i.e. not the lead of a four-byte sequence.
     */
    public static boolean hasThreeByteLead(byte value) {
        return isThreeByteLead(value);
    }

    /**
     * Returns whether the byte is an ASCII character (high bit not set).
     */
    public static boolean isAscii(byte b) {
        // Signed bytes 0..127 are exactly 0x00..0x7F.
        return b >= 0;
    }

    /**
     * Returns whether the byte is below 0xE0.
     */
    public static boolean isTwoByteLead(byte b) {
        // ASCII bytes also pass this test, so callers must test isAscii first.
        return b < (byte) 0xE0;
    }

    /**
     * Returns whether the byte is below 0xF0.
     */
    public static boolean isThreeByteLead(byte b) {
        return b < (byte) 0xF0;
    }

    /**
     * Returns whether the byte is not a valid continuation of the form '10XXXXXX'.
     */
    public static boolean isMalformedTrail(byte b) {
        // Continuation bytes 0x80..0xBF are -128..-65 as signed bytes. Anything greater fails,
        // including ASCII and lead bytes.
        return b > (byte) 0xBF;
    }

}

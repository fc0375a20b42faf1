package unnamed;

import android.util.Base64;

public final class Base64Utils {

    /**
     * Encodes the given input to the string.
     *
     * @param input
     *         the data to encode
     *
     * @return the encoded data string
     */
    public static String encodeBase64(byte[] input) {
        // Null input gives null, not an empty string.
        if (input == null) {
            return null;
        }
        // DEFAULT uses '+' and '/' with '=' padding and inserts line breaks into long output.
        return Base64.encodeToString(input, Base64.DEFAULT);
    }

    /**
     * Encodes the given input to a URL safe string without line wraps.
     *
     * @param input
     *         the data to encode
     *
     * @return the encoded data string
     */
    public static String encodeBase64UrlSafe(byte[] input) {
        if (input == null) {
            return null;
        }
        // Uses '-' and '_' instead of '+' and '/' and adds no line breaks. '=' padding is kept.
        return Base64.encodeToString(input, Base64.NO_WRAP | Base64.URL_SAFE);
    }
}

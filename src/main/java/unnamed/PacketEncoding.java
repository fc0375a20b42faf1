package unnamed;

import android.util.Base64;

/**
 * Encoding of the command bytes sent in the xcmd query parameter: URL-safe base64 ('-' and '_'
 * instead of '+' and '/') on one line, so the value needs no further escaping. The compact form
 * leaves out the '=' padding.
 */
public class PacketEncoding {

    public static String encode(byte[] data, boolean compact) {
        int flags = Base64.URL_SAFE | Base64.NO_WRAP;
        if (compact) {
            flags |= Base64.NO_PADDING;
        }
        return Base64.encodeToString(data, flags);
    }

    /**
     * Returns null when the text is not valid base64.
     */
    public static byte[] decode(String data) {
        try {
            return Base64.decode(data, Base64.URL_SAFE | Base64.NO_WRAP);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}

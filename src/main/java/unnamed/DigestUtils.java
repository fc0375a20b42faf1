/*
 * Looks up a MessageDigest by algorithm name without throwing.
 */
package unnamed;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DigestUtils {

    public static MessageDigest getDigest(String algorithm) {
        // Up to two attempts are made: a NoSuchAlgorithmException or a null instance moves on to
        // the next, and null is returned after both.
        for (int i = 0; i < 2; i++) {
            try {
                MessageDigest digest = MessageDigest.getInstance(algorithm);
                if (digest != null) {
                    return digest;
                }
            } catch (NoSuchAlgorithmException ignore) {
            }
        }
        return null;
    }

}

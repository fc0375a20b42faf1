/*
 * Pairs a key pair with a timestamp, gives each key as Base64 text, and treats two holders as
 * equal by timestamp plus both keys.
 */
package unnamed;

import android.util.Base64;

import java.security.KeyPair;

public final class KeyPairHolder
{
    public final KeyPair keyPair;
    public final long timestamp;
    
    public KeyPairHolder(final KeyPair keyPair, final long timestamp) {
        this.keyPair = keyPair;
        this.timestamp = timestamp;
    }
    
    /**
     * These static accessors only delegate to the instance members, so a null holder throws
     * NullPointerException.
     */
    public static String encodedPublicKeyOf(final KeyPairHolder holder) {
        return holder.encodePublicKey();
    }
    
    public static String encodedPrivateKeyOf(final KeyPairHolder holder) {
        return holder.encodePrivateKey();
    }
    
    public static long timestampOf(final KeyPairHolder holder) {
        return holder.timestamp;
    }
    
    public final KeyPair getKeyPair() {
        return this.keyPair;
    }
    
    /**
     * Encodes the key's getEncoded() bytes; the private key uses the same Base64 flags, so both
     * strings share one format.
     */
    public final String encodePublicKey() {
        return Base64.encodeToString(this.keyPair.getPublic().getEncoded(), 11);
    }
    
    public final String encodePrivateKey() {
        return Base64.encodeToString(this.keyPair.getPrivate().getEncoded(), 11);
    }
    
    @Override
    public final boolean equals(final Object o) {
        if (!(o instanceof KeyPairHolder)) {
            return false;
        }
        final KeyPairHolder keyPairHolder = (KeyPairHolder)o;
        return this.timestamp == keyPairHolder.timestamp && this.keyPair.getPublic().equals(keyPairHolder.keyPair.getPublic()) && this.keyPair.getPrivate().equals(keyPairHolder.keyPair.getPrivate());
    }
    
    @Override
    public final int hashCode() {
        // Hashes exactly the three values that equals compares, so equal holders always get the
        // same hash.
        return ObjectUtils.hash(this.keyPair.getPublic(), this.keyPair.getPrivate(), this.timestamp);
    }
}

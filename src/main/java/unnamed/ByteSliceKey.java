package unnamed;

import java.util.Arrays;

/**
 * A {@link CertificateHolder} that keeps the full byte array while the superclass gets its first
 * 25 bytes.
 */
public final class ByteSliceKey extends CertificateHolder {
    public final byte[] bytes;

    /**
     * @param bytes The full bytes.
     */
    public ByteSliceKey(byte[] bytes) {
        // Arrays shorter than 25 bytes are padded with zero bytes in the slice passed to the
        // superclass.
        super(Arrays.copyOfRange(bytes, 0, 25));
        // The array is stored without copying, so later changes by the caller show in
        // getCertificateBytes.
        this.bytes = bytes;
    }

    @Override
    public final byte[] getCertificateBytes() {
        return bytes;
    }
}

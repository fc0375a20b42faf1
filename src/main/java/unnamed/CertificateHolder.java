/*
 * Holds a 25-byte certificate value and compares holders by a precomputed hash, then by the full
 * bytes. The hash is taken once from the constructor argument, while comparisons and wrapping use
 * getCertificateBytes, which subclasses supply.
 */
package unnamed;

import android.os.RemoteException;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

/**
 * Holds certificate bytes and compares them by hash and content.
 */
abstract public class CertificateHolder extends CertDataStub {
    private int hash;

    public CertificateHolder(byte[] bytes) {
        super();
        // A null array fails here with NullPointerException, before the length check.
        Preconditions.checkArgument(bytes.length == 25);
        hash = Arrays.hashCode(bytes);
    }

    public static byte[] toLatin1Bytes(String str) {
        try {
            // Every Java platform must support ISO-8859-1, so the catch cannot run; characters
            // above U+00FF become '?'.
            return str.getBytes("ISO-8859-1");
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }

    abstract public byte[] getCertificateBytes();

    @Override
    public final IObjectWrapper getClient() {
        return ObjectWrapper.wrap(getCertificateBytes());
    }

    @Override
    public final int getVersion() {
        return hashCode();
    }

    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof IMetadataProvider)) {
            return false;
        }

        try {
            IMetadataProvider otherProvider = (IMetadataProvider) o;
            // The hash check rejects most unequal holders cheaply, before the bytes are unwrapped
            // and compared.
            if (otherProvider.getVersion() != hashCode()) {
                return false;
            }

            IObjectWrapper otherWrappedBytes = otherProvider.getClient();
            if (otherWrappedBytes == null) {
                return false;
            }

            byte[] otherBytes = (byte[]) ObjectWrapper.unwrap(otherWrappedBytes);
            return Arrays.equals(getCertificateBytes(), otherBytes);
        } catch (RemoteException e) {
            Log.e("GoogleCertificates", "Failed to get Google certificates from remote", e);
            return false;
        }
    }

    @Override
    public int hashCode() {
        return hash;
    }
}

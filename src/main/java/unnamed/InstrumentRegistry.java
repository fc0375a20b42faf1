/*
 * Holds a fixed two-element array of CertificateHolder keys, each built from the Latin-1 bytes of
 * a string constant.
 */
package unnamed;

public final class InstrumentRegistry
{
    public static final CertificateHolder[] instruments = {
            new ByteSliceKey(CertificateHolder.toLatin1Bytes("")),
            new ByteSliceKey(CertificateHolder.toLatin1Bytes(""))
    };
}

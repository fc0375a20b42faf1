package unnamed;

public final class InstrumentRegistry
{
    public static final CertificateHolder[] instruments = {
            new PrimaryCertificate(CertificateHolder.toLatin1Bytes("")),
            new SecondaryCertificate(CertificateHolder.toLatin1Bytes(""))
    };
}

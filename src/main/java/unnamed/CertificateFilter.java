/*
 * Single-method contract taking an X509 certificate and returning an X509 certificate.
 */
package unnamed;

import java.security.cert.X509Certificate;

public interface CertificateFilter {
    X509Certificate filter(X509Certificate cert);
}

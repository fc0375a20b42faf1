package unnamed;

import android.os.IInterface;

/**
 * Binder interface of the Play services check of app signing certificates.
 */
public interface GoogleCertificatesApi extends IInterface {
}

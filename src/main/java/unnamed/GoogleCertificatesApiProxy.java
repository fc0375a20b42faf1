package unnamed;

import android.os.IBinder;

/**
 * Client side of a GoogleCertificatesApi in another process.
 */
public final class GoogleCertificatesApiProxy extends BinderProxy implements GoogleCertificatesApi {
    public GoogleCertificatesApiProxy(IBinder binder) {
        super(binder, "com.google.android.gms.common.internal.IGoogleCertificatesApi");
    }
}

package unnamed;

import android.os.IBinder;
import android.os.IInterface;

public abstract class AdvertisingIdStub extends InterfaceBinder implements AdIdService {

    /**
     * Cast an {@link IBinder} to an {@link AdIdService} interface,
     * generating a proxy if needed.
     */
    public static AdIdService asAdvertisingIdService(IBinder binder) {
        if (binder == null) {
            return null;
        }
        // A local implementation in this process is returned as is. Any other binder is wrapped in
        // a proxy.
        IInterface iface = binder.queryLocalInterface("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
        return (iface instanceof AdIdService) ?
                (AdIdService) iface : new AdvertisingIdProxy(binder);
    }
}

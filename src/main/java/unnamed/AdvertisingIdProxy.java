/*
 * Client-side binder proxy for the interface descriptor passed to the superclass. Each method
 * obtains a request parcel and sends it under a fixed transaction code: 1 for getId, 2 for
 * setOptOut and 6 for isOptOutEnabled. It then reads a single value from the reply and recycles
 * the reply before returning.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class AdvertisingIdProxy extends BinderProxy2 implements AdIdService {

    public AdvertisingIdProxy(IBinder binder) {
        super(binder, "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
    }

    @Override
    public final boolean setOptOut(boolean limitAdTrackingEnabled) throws RemoteException {
        Parcel data = obtainRequestParcel();
        ParcelUtils.writeBoolean(data, limitAdTrackingEnabled);
        Parcel reply = transactAndRecycle(2, data);
        boolean updated = ParcelUtils.readBoolean(reply);
        // The reply is recycled only after its value is read, since a recycled parcel may be
        // reused.
        reply.recycle();
        return updated;
    }

    @Override
    public final boolean isOptOutEnabled() throws RemoteException {
        Parcel reply = transactAndRecycle(6, obtainRequestParcel());
        boolean success = ParcelUtils.readBoolean(reply);
        reply.recycle();
        return success;
    }

    @Override
    public final String getId() throws RemoteException {
        Parcel reply = transactAndRecycle(1, obtainRequestParcel());
        String id = reply.readString();
        reply.recycle();
        return id;
    }
}

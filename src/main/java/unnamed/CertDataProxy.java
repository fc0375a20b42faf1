/*
 * Client-side Binder proxy for a remote certificate-data interface. Each call has the base class
 * write the interface token, sends a numbered transaction, and reads exactly one value from the
 * reply.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class CertDataProxy extends BinderProxy implements IMetadataProvider
{
    public CertDataProxy (IBinder proxy)
    {
        super (proxy, "com.google.android.gms.common.internal.ICertData");
    }

    @Override
    public final IObjectWrapper getClient () throws RemoteException
    {
        // Transaction 1 replies with a strong binder, which is wrapped as an IObjectWrapper.
        final Parcel parcel = transactAndRead (1, obtainInterfaceParcel ());
        final IObjectWrapper metadata = IObjectWrapper.Stub.asInterface (parcel.readStrongBinder ());
        // The reply parcel is recycled only after its value has been read out.
        parcel.recycle ();
        return metadata;
    }

    @Override
    public final int getVersion () throws RemoteException
    {
        final Parcel parcel = transactAndRead (2, obtainInterfaceParcel ());
        final int result = parcel.readInt ();
        parcel.recycle ();
        return result;
    }
}

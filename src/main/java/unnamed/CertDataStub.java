/*
 * Binder server side of the ICertData interface: code 1 returns getClient's object wrapper and
 * code 2 returns getVersion. asInterface returns the same-process object when the binder holds
 * one, a CertDataProxy otherwise, and null for a null binder.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class CertDataStub extends BinderStub implements IMetadataProvider {
    public CertDataStub() {
        super("com.google.android.gms.common.internal.ICertData");
    }

    @Override
    public final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case 1:
                IObjectWrapper client = getClient();
                // The no-exception header goes before the result, because a caller's readException
                // consumes it first.
                reply.writeNoException();
                ParcelUtils.writeInterface(reply, client);
                break;

            case 2:
                int version = getVersion();
                reply.writeNoException();
                reply.writeInt(version);
                break;

            default:
                // Unknown codes report as unhandled, so BinderStub returns false to the Binder
                // framework.
                return false;
        }
        return true;
    }

    public static IMetadataProvider asInterface(IBinder binder) {
        IMetadataProvider iMetadataProvider;
        if(binder == null) {
            iMetadataProvider = null;
        } else {
            IInterface iInterface = binder.queryLocalInterface("com.google.android.gms.common.internal.ICertData");
            if(iInterface instanceof IMetadataProvider) {
                iMetadataProvider = (IMetadataProvider)iInterface;
            } else {
                iMetadataProvider = new CertDataProxy(binder);
            }
        }
        return iMetadataProvider;
    }
}

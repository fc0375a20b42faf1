/*
 * Wraps a remote IBinder and its interface descriptor to build request parcels that start with the
 * interface token and to run synchronous transactions that return the reply.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class BinderProxy2 implements IInterface {
    public final IBinder remote;
    public final String descriptor;

    public BinderProxy2(IBinder remote, String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    @Override
    public IBinder asBinder() {
        return this.remote;
    }

    public final Parcel obtainRequestParcel() {
        Parcel parcel = Parcel.obtain();
        parcel.writeInterfaceToken(this.descriptor);
        return parcel;
    }

    /**
     * The payload is recycled in every case, so callers must not reuse it. The reply goes back to
     * the caller, who must recycle it; it is recycled here only when a RuntimeException escapes,
     * which includes a remote exception rethrown by readException.
     */
    public final Parcel transactAndRecycle(int type, Parcel payload) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            this.remote.transact(type, payload, reply, 0);
            reply.readException();
            return reply;
        } catch (RuntimeException e) {
            reply.recycle();
            throw e;
        } finally {
            payload.recycle();
        }
    }
}

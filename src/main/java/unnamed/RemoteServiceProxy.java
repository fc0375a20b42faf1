package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Base for Binder proxies: writes the interface token and performs the
 * transactions against the remote Binder.
 */
public class RemoteServiceProxy implements IInterface {

    public final IBinder binder;
    public final String descriptor;

    /**
     * @param binder     the remote Binder to transact against.
     * @param descriptor the interface descriptor written at the start of every request.
     */
    public RemoteServiceProxy(IBinder binder, String descriptor) {
        this.binder = binder;
        this.descriptor = descriptor;
    }

    @Override
    public IBinder asBinder() {
        return binder;
    }

    /** Starts an outgoing request parcel stamped with this service's interface token. */
    public final Parcel obtainRequestParcel() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(descriptor);
        return data;
    }

    /**
     * Performs a transaction that yields a reply parcel.
     * The returned reply is recycled by the caller once its data has been read.
     */
    public final Parcel transactForReply(int transactionCode, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            binder.transact(transactionCode, data, reply, 0);
            reply.readException();
        } catch (RuntimeException e) {
            // Ownership of the reply passes to the caller only on success.
            reply.recycle();
            throw e;
        } finally {
            data.recycle();
        }
        return reply;
    }

    /** Performs a transaction whose reply is only checked for an exception and then recycled. */
    public final void transactVoid(int transactionCode, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            binder.transact(transactionCode, data, reply, 0);
            reply.readException();
        } finally {
            data.recycle();
            reply.recycle();
        }
    }
}

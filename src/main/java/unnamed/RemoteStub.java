/*
 * Binder stub that checks the interface token of each user call and passes the call to
 * onCustomTransact for subclasses to handle.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class RemoteStub extends Binder implements IInterface {
    public RemoteStub(String descriptor) {
        super();
        this.attachInterface(this, descriptor);
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        boolean handled = false;
        // Codes above LAST_CALL_TRANSACTION (16777215) are Binder system codes handled by the base
        // class; user codes must first carry this interface's descriptor token.
        if (code > 16777215) {
            handled = super.onTransact(code, data, reply, flags);
        } else {
            String descriptor = getInterfaceDescriptor();
            data.enforceInterface(descriptor);
        }
        if (handled) {
            return true;
        } else {
            return onCustomTransact(code, data, reply, flags);
        }
    }

    public boolean onCustomTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        throw new NullPointerException();
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}

/*
 * Binder base that registers itself as its own local interface under the given descriptor. It
 * sends user transactions to dispatchTransaction, which returns false here, so subclasses override
 * it to serve codes.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class BinderStub extends Binder implements IInterface {

    public BinderStub(String descriptor) {
        attachInterface(this, descriptor);
    }

    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        boolean handled;
        // 16777215 is the top of the user transaction code range. Higher codes are system ones
        // that Binder handles first, and any it rejects still reach dispatchTransaction.
        if (code > 16777215) {
            handled = super.onTransact(code, data, reply, flags);
        } else {
            // User codes must carry this binder's descriptor, and enforceInterface throws on a
            // mismatch.
            data.enforceInterface(this.getInterfaceDescriptor());
            handled = false;
        }

        if (handled) {
            return true;
        } else {
            handled = this.dispatchTransaction(code, data, reply, flags);
            return handled;
        }
    }

    public boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        return false;
    }

    public IBinder asBinder() {
        return this;
    }
}

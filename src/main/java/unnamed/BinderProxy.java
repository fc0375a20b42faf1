/*
 * Client-side wrapper around a remote binder. The caller gets a request parcel from
 * obtainInterfaceParcel, which already holds the interface token, and writes its arguments into
 * it. It then passes that parcel to transactAndRead and receives the reply parcel.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class BinderProxy implements IInterface {
	public final IBinder remote;
	public final String descriptor;

	public BinderProxy(IBinder remote, String descriptor) {
		this.remote = remote;
		this.descriptor = descriptor;
	}

	@Override
	public IBinder asBinder() {
		return remote;
	}

	public final Parcel obtainInterfaceParcel() {
		Parcel obtain = Parcel.obtain();
		obtain.writeInterfaceToken(descriptor);
		return obtain;
	}

	public final Parcel transactAndRead(int code, Parcel data)
			throws RemoteException {
		Parcel obtain = Parcel.obtain();
		try {
			// Flag 0 makes this a blocking two-way call, so the reply is filled in when transact
			// returns.
			remote.transact(code, data, obtain, 0);
			// If the remote side wrote an exception into the reply, this rethrows it here in the
			// caller.
			obtain.readException();
		} catch (RuntimeException e) {
			obtain.recycle();
			throw e;
		} finally {
			// The request parcel is recycled on every path, so callers must not touch it after
			// this call.
			data.recycle();
		}
		return obtain;
	}
}

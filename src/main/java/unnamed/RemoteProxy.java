/*
 * Client-side Binder proxy. obtainRequestParcel creates a Parcel with the interface token already
 * written, and the caller then appends arguments. transactAndRead or transact sends that parcel
 * synchronously with flags 0 and rethrows any exception the remote side wrote into the reply. Both
 * methods recycle the request parcel. transactAndRead hands the reply to the caller, who must
 * recycle it; transact recycles the reply itself.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class RemoteProxy implements IInterface {
	public final IBinder binder;
	public final String descriptor;

	public RemoteProxy(IBinder remote, String descriptor) {
		this.binder = remote;
		this.descriptor = descriptor;
	}

	@Override
	public IBinder asBinder() {
		return binder;
	}

	public final Parcel obtainRequestParcel() {
		Parcel obtain = Parcel.obtain();
		obtain.writeInterfaceToken(descriptor);
		return obtain;
	}

	public final Parcel transactAndRead(int transactionId, Parcel parcel) throws RemoteException {
		Parcel obtain = Parcel.obtain();
		try {
			binder.transact(transactionId, parcel, obtain, 0);
			obtain.readException();
			return obtain;
		} catch (RuntimeException | RemoteException e) {
			// On failure the reply is recycled before rethrowing; only on success does ownership
			// pass to the caller.
			obtain.recycle();
			throw e;
		} finally {
			parcel.recycle();
		}
	}

	public final void transact(int transactionId, Parcel parcel) throws RemoteException {
		Parcel obtain = Parcel.obtain();
		try {
			binder.transact(transactionId, parcel, obtain, 0);
			obtain.readException();
		} finally {
			parcel.recycle();
			obtain.recycle();
		}
	}
}

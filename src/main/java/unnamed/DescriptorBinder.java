/*
 * Binder that registers itself as its own local interface under the given descriptor and sends
 * incoming calls on to handleTransaction.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class DescriptorBinder extends Binder implements IInterface {
	public DescriptorBinder(String serviceDescriptor) {
		this.attachInterface(this, serviceDescriptor);
	}

	public boolean handleTransaction(int handler, Parcel data, Parcel reply, int transactionId) throws RemoteException {
		throw null;
	}

	@Override
	public IBinder asBinder() {
		return this;
	}

	@Override
	public boolean onTransact(int handler, Parcel data, Parcel reply, int transactionId) throws RemoteException {
		boolean handled;
		
		// Codes above 16777215 go to Binder.onTransact first. Lower codes must carry this binder's
		// interface token, because enforceInterface throws SecurityException on a mismatch.
		if(handler > 16777215) {
			handled = super.onTransact(handler, data, reply, transactionId);
		} else {
			data.enforceInterface(this.getInterfaceDescriptor());
			handled = false;
		}
		
		return handled?true:this.handleTransaction(handler, data, reply, transactionId);
	}
}

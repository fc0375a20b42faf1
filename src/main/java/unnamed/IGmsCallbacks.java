/*
 * Callback interface for the Google Play services connection. The Stub unpacks incoming binder
 * transactions 1 to 3 and passes them to the matching abstract method, which a subclass
 * implements.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.internal.zzb;

public interface IGmsCallbacks extends IInterface {
	void onPostInitComplete(int statusCode, IBinder connectionBroker, zzb resolution)
			throws RemoteException;
	void onConnectionInfo(int statusCode, Bundle resolution)
			throws RemoteException;
	void onServiceConnected(int statusCode, IBinder connectionBroker, Bundle callback)
			throws RemoteException;

	abstract class Stub extends BinderStub implements IGmsCallbacks {
		public Stub() {
			super("com.google.android.gms.common.internal.IGmsCallbacks");
		}

		@Override
		public final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags)
				throws RemoteException {
			// The values are read in the same order the sender wrote them. The parcelable
			// arguments go through ParcelUtils.readParcelable with the matching CREATOR.
			switch (code) {
			case 1:
				onServiceConnected(data.readInt(), data.readStrongBinder(),
						ParcelUtils.readParcelable(data, Bundle.CREATOR));
				break;
			case 2:
				onConnectionInfo(data.readInt(), ParcelUtils.readParcelable(data, Bundle.CREATOR));
				break;
			case 3:
				onPostInitComplete(data.readInt(), data.readStrongBinder(),
						ParcelUtils.readParcelable(data, zzb.CREATOR));
				break;
			default:
				// An unrecognised code returns false without writing anything to the reply.
				return false;
			}
			// Writing no exception lets the caller's readException return normally.
			reply.writeNoException();
			return true;
		}
	}
}

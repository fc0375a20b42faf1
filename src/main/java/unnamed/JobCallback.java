/*
 * Binder interface for reporting a finished job with an optional Bundle and an int result. Stub
 * receives calls and dispatches them to onJobFinished, and Proxy packs the same arguments into a
 * Parcel for a remote binder; asInterface picks the local object when it lives in this process and
 * a Proxy otherwise.
 */
package unnamed;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface JobCallback extends IInterface
{
	public void onJobFinished(Bundle bundle, int result) throws RemoteException;


	public abstract static class Stub extends Binder implements JobCallback
	{
		public Stub()
		{
			this.attachInterface(this, "com.firebase.jobdispatcher.IJobCallback");
		}


		public static JobCallback asInterface(IBinder binder)
		{
			if (binder == null)
				return null;
			// A Stub in this process registered itself under the descriptor in its constructor, so
			// the query finds it and calls skip parceling.
			IInterface queriedInterface = binder.queryLocalInterface("com.firebase.jobdispatcher.IJobCallback");
			if (queriedInterface != null && queriedInterface instanceof JobCallback)
				return (JobCallback)queriedInterface;
			return new Proxy(binder);
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
		{
			if (code != 1)
			{
				if (code != 1598968902)
					return super.onTransact(code, data, reply, flags);
				reply.writeString("com.firebase.jobdispatcher.IJobCallback");
				return true;
			}
			data.enforceInterface("com.firebase.jobdispatcher.IJobCallback");
			// The read order mirrors the Proxy's writes: the presence flag, then the Bundle only
			// if the flag is nonzero, then the result.
			this.onJobFinished(data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null, data.readInt());
			return true;
		}

		@Override
		public IBinder asBinder()
		{
			return this;
		}

		public static class Proxy implements JobCallback
		{
			public IBinder remote;


			public Proxy(IBinder remote)
			{
				this.remote = remote;
			}
			@Override
			public IBinder asBinder()
			{
				return this.remote;
			}

			@Override
			public void onJobFinished(Bundle bundle, int result) throws RemoteException
			{
				Parcel dataParcel = Parcel.obtain();
				try
				{
					dataParcel.writeInterfaceToken("com.firebase.jobdispatcher.IJobCallback");
					if (bundle != null)
					{
						dataParcel.writeInt(1);
						bundle.writeToParcel(dataParcel, 0);
					}
					else
						dataParcel.writeInt(0);
					dataParcel.writeInt(result);
					// Flag 1 makes the call one-way, so no reply Parcel is passed and the caller
					// does not wait.
					this.remote.transact(1, dataParcel, null, 1);
				}
				finally
				{
					dataParcel.recycle();
				}
			}
		}

	}
}

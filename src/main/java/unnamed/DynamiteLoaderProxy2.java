/*
 * Client-side binder proxy for the IDynamiteLoaderV2 interface. Each method writes a wrapper, a
 * string, an int and a second wrapper into an interface parcel, sends it as a transaction, and
 * reads one strong binder back as an IObjectWrapper. The two methods differ only in their
 * transaction code, 2 or 3.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class DynamiteLoaderProxy2 extends BinderProxy implements RemoteQuoteService {
  public DynamiteLoaderProxy2(IBinder iBinder) {
    super(iBinder, "com.google.android.gms.dynamite.IDynamiteLoaderV2");
  }

  @Override
  public final IObjectWrapper createObject(IObjectWrapper iObjectWrapper1, String str, int i, IObjectWrapper iObjectWrapper2) throws RemoteException {
    Parcel reply;
    Parcel data = obtainInterfaceParcel();
    // The write order must match the order in which the remote side reads the arguments.
    ParcelUtils.writeInterface(data, iObjectWrapper1);
    data.writeString(str);
    data.writeInt(i);
    ParcelUtils.writeInterface(data, iObjectWrapper2);
    reply = transactAndRead(2, data);
    IObjectWrapper asInterface = IObjectWrapper.Stub.asInterface(reply.readStrongBinder());
    reply.recycle();
    return asInterface;
  }

  @Override
  public final IObjectWrapper createObjectAlternate(IObjectWrapper iObjectWrapper1, String str, int i, IObjectWrapper iObjectWrapper2) throws RemoteException {
    Parcel reply;
    Parcel data = obtainInterfaceParcel();
    ParcelUtils.writeInterface(data, iObjectWrapper1);
    data.writeString(str);
    data.writeInt(i);
    ParcelUtils.writeInterface(data, iObjectWrapper2);
    // Code 3 selects the alternate remote entry point; the parcel layout is the same as for code
    // 2.
    reply = transactAndRead(3, data);
    IObjectWrapper asInterface = IObjectWrapper.Stub.asInterface(reply.readStrongBinder());
    reply.recycle();
    return asInterface;
  }
}

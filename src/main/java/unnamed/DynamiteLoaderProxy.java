/*
 * Client-side binder proxy for the remote interface named in the constructor. Each method writes
 * its arguments into the parcel from obtainInterfaceParcel, sends it under a fixed transaction
 * code through transactAndRead, reads one result from the reply and recycles the reply. Parcels
 * carry no field names, so the write order and the codes must match what the remote side reads.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class DynamiteLoaderProxy extends BinderProxy implements IDataService {
    public DynamiteLoaderProxy(IBinder iBinder) {
        // The descriptor string names the remote interface this proxy talks to.
        super(iBinder, "com.google.android.gms.dynamite.IDynamiteLoader");
    }

    @Override
    public final int isAvailable(IObjectWrapper wrapper, String name, boolean flag) throws RemoteException {
        Parcel obtainInterfaceParcel = obtainInterfaceParcel();
        ParcelUtils.writeInterface(obtainInterfaceParcel, wrapper);
        obtainInterfaceParcel.writeString(name);
        ParcelUtils.writeBoolean(obtainInterfaceParcel, flag);
        // Uses code 3. hasRecord sends the same argument shapes under code 5, so only the code
        // tells the two calls apart.
        Parcel transactAndRead = transactAndRead(3, obtainInterfaceParcel);
        int readInt = transactAndRead.readInt();
        transactAndRead.recycle();
        return readInt;
    }

    @Override
    public final IObjectWrapper retrieveRecord(IObjectWrapper wrapper, String name, int value) throws RemoteException {
        Parcel obtainInterfaceParcel = obtainInterfaceParcel();
        ParcelUtils.writeInterface(obtainInterfaceParcel, wrapper);
        obtainInterfaceParcel.writeString(name);
        obtainInterfaceParcel.writeInt(value);
        Parcel transactAndRead = transactAndRead(4, obtainInterfaceParcel);
        // The wrapper parameter is reused to hold the returned binder, wrapped as an
        // IObjectWrapper. From this line on, the argument's original value is gone.
        wrapper = IObjectWrapper.Stub.asInterface(transactAndRead.readStrongBinder());
        transactAndRead.recycle();
        return wrapper;
    }

    @Override
    public final int getVersion() throws RemoteException {
        // No arguments are written after the parcel's initial content, and code 6 replies with a
        // single int.
        Parcel transactAndRead = transactAndRead(6, obtainInterfaceParcel());
        int readInt = transactAndRead.readInt();
        transactAndRead.recycle();
        return readInt;
    }

    @Override
    public final IObjectWrapper loadRecord(IObjectWrapper wrapper, String name, int value) throws RemoteException {
        Parcel obtainInterfaceParcel = obtainInterfaceParcel();
        ParcelUtils.writeInterface(obtainInterfaceParcel, wrapper);
        obtainInterfaceParcel.writeString(name);
        obtainInterfaceParcel.writeInt(value);
        // Uses code 2 with the same arguments that retrieveRecord sends under code 4.
        Parcel transactAndRead = transactAndRead(2, obtainInterfaceParcel);
        wrapper = IObjectWrapper.Stub.asInterface(transactAndRead.readStrongBinder());
        transactAndRead.recycle();
        return wrapper;
    }

    @Override
    public final int hasRecord(IObjectWrapper wrapper, String name, boolean flag) throws RemoteException {
        Parcel obtainInterfaceParcel = obtainInterfaceParcel();
        ParcelUtils.writeInterface(obtainInterfaceParcel, wrapper);
        obtainInterfaceParcel.writeString(name);
        ParcelUtils.writeBoolean(obtainInterfaceParcel, flag);
        Parcel transactAndRead = transactAndRead(5, obtainInterfaceParcel);
        int readInt = transactAndRead.readInt();
        transactAndRead.recycle();
        return readInt;
    }
}

/*
 * Binder interface for a remote service that reports its version and loads, checks or fetches
 * records for a user id, passing objects wrapped in IObjectWrapper.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

public interface IDataService extends IInterface
{
    int getVersion() throws RemoteException;

    IObjectWrapper loadRecord(IObjectWrapper objectWrapper, String userId, int i) throws RemoteException;

    int hasRecord(IObjectWrapper objectWrapper, String userId, boolean z) throws RemoteException;

    IObjectWrapper retrieveRecord(IObjectWrapper objectWrapper, String userId, int i) throws RemoteException;

    int isAvailable(IObjectWrapper objectWrapper, String str, boolean bool) throws RemoteException;
}

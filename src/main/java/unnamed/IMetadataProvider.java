/*
 * Binder interface that exposes a client object wrapper and an integer version, each able to fail
 * with RemoteException.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

public interface IMetadataProvider extends IInterface {
	IObjectWrapper getClient() throws RemoteException;
	int getVersion() throws RemoteException;
}

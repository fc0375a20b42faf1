/*
 * Binder interface whose single call sends a Bundle request and returns a Bundle reply.
 */
package unnamed;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface RemoteBundleService extends IInterface {

    Bundle callWithBundle(Bundle request) throws RemoteException;

}

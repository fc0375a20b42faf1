/*
 * Binder interface with two calls, each passing two wrapped objects, a name and an int code, and
 * returning a wrapped object.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

public interface RemoteQuoteService extends IInterface {
    public IObjectWrapper createObject(IObjectWrapper wrapper, String name, int code, IObjectWrapper extraWrapper) throws RemoteException;

    public IObjectWrapper createObjectAlternate(IObjectWrapper wrapper, String name, int code, IObjectWrapper extraWrapper) throws RemoteException;
}

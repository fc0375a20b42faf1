/*
 * Remote interface for reading an identifier and for reading or setting an opt-out flag.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

public interface AdIdService extends IInterface {
  String getId() throws RemoteException;

  boolean isOptOutEnabled() throws RemoteException;

  boolean setOptOut(boolean optOut) throws RemoteException;
}

/*
 * Abstract operation given a client of type A and a Boolean CompletableTask; may throw
 * RemoteException.
 */
package unnamed;

import android.os.RemoteException;

public abstract class RemoteCall<A extends ServiceContract2.AnyClient, L> {

    public abstract void execute(A args, CompletableTask<Boolean> task)
            throws RemoteException;
}

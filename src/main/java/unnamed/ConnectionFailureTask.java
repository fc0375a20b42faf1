/*
 * Runnable that, when run, reports a failed connection with ConnectionResult code 4 to the failure
 * listener that ConnectionHost returns for its owner.
 */
package unnamed;

import com.google.android.gms.common.ConnectionResult;

public final class ConnectionFailureTask implements Runnable {

    public final ConnectionHost owner;

    public ConnectionFailureTask(ConnectionHost connectionFailure) {
        owner = connectionFailure;
    }

    @Override
    public final void run() {
        ConnectionHost.getFailureListener(owner).onConnectionFailed(new ConnectionResult(4));
    }
}

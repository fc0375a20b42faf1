package unnamed;

import com.google.android.gms.common.ConnectionResult;

/**
 * Receives the result of a failed connection attempt.
 */
public interface ConnectionFailedListener {
    /**
     * Called when a connection attempt fails.
     * @param connectionResult the result describing the failure
     */
    void onConnectionFailed(ConnectionResult connectionResult);
}

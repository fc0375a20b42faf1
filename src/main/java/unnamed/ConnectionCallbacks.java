/*
 * Callback pair reporting either a granted account accessor with its scopes, or a failed
 * connection result.
 */
package unnamed;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Scope;

import java.util.Set;

public interface ConnectionCallbacks {
    void onAccountGranted(AccountAccessor accountAccessor, Set<Scope> scopes);
    void onConnectionFailed(ConnectionResult connectionResult);
}

/*
 * Applies a ConnectionResult to an ApiManager client holder. On success it calls
 * setConnected(holder, true), then either starts sign-in or asks the client for its remote
 * service. Any failure, including a SecurityException from that request, goes to
 * onConnectionFailed on the client registered under the holder's API key.
 */
package unnamed;

import com.google.android.gms.common.ConnectionResult;

import java.util.Collections;

public final class ConnectionCallbackRunnable implements Runnable {
	public final ApiManager.ApiClient holder;
	public final ConnectionResult result;

	public ConnectionCallbackRunnable(ApiManager.ApiClient holder, ConnectionResult result) {
		this.holder = holder;
		this.result = result;
	}

	@Override
	public final void run() {
		if (this.result.isSuccess()) {
			ApiManager.ApiClient.setConnected(this.holder, true);
			if (ApiManager.ApiClient.getClient(this.holder).requiresSignIn()) {
				ApiManager.ApiClient.startSignIn(this.holder);
			} else {
				try {
					ApiManager.ApiClient.getClient(this.holder).getRemoteService(null, Collections.emptySet());
				} catch (SecurityException ex) {
					// The SecurityException is turned into a ConnectionResult with code 10, so it
					// follows the same failure path as an unsuccessful result.
					ApiManager.getClients(this.holder.outer).get(ApiManager.ApiClient.getApiKey(this.holder)).onConnectionFailed(
							new ConnectionResult(10));
				}
			}
		} else {
			ApiManager.getClients(this.holder.outer).get(ApiManager.ApiClient.getApiKey(this.holder)).onConnectionFailed(
					this.result);
		}
	}
}

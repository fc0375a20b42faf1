package unnamed;

import android.os.Handler;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Scope;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for Google Play services' GoogleApiManager (not served here): the connections of the
 * API clients, by key, and the handler their work is posted to.
 */
public class ApiManager {
	public final Handler handler;
	public final Map<ClientKey<?>, ConnectionFailedListener<?>> clients = new ConcurrentHashMap<>();

	public ApiManager(Looper looper) {
		this.handler = new Handler(looper);
	}

	public static Handler getHandler(ApiManager manager) {
		return manager.handler;
	}

	public static Map<ClientKey<?>, ConnectionFailedListener<?>> getClients(ApiManager manager) {
		return manager.clients;
	}

	/** The connection of one API's client; a failed connection is kept for its callers. */
	public static class ConnectionFailedListener<O extends ServiceContract2.Options> {
		public final ServiceContract2.Client client;
		public ConnectionResult lastFailure;

		public ConnectionFailedListener(ServiceContract2.Client client) {
			this.client = client;
		}

		public void onConnectionFailed(ConnectionResult result) {
			lastFailure = result;
		}
	}

	/** The progress of one client's connection: connected, then signed in when it needs that. */
	public static class ApiClient {
		public final ApiManager outer;
		public final ServiceContract2.Client client;
		public final ClientKey<?> apiKey;
		public boolean connected;
		public IInterface accountAccessor;
		public Set<Scope> scopes;

		public ApiClient(ApiManager outer, ServiceContract2.Client client, ClientKey<?> apiKey) {
			this.outer = outer;
			this.client = client;
			this.apiKey = apiKey;
		}

		public static void setConnected(ApiClient holder, boolean connected) {
			holder.connected = connected;
		}

		public static ServiceContract2.Client getClient(ApiClient holder) {
			return holder.client;
		}

		public static ClientKey<?> getApiKey(ApiClient holder) {
			return holder.apiKey;
		}

		/** Fetches the service once connected and the signed-in account is known. */
		public static void startSignIn(ApiClient holder) {
			if (holder.connected && holder.accountAccessor != null) {
				holder.client.getRemoteService(holder.accountAccessor, holder.scopes);
			}
		}
	}
}

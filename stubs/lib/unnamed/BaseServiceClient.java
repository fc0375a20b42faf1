package unnamed;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

/**
 * Stand-in for Google Play services' GmsClient (not served here): the client of one Play services
 * binder service, told by subclasses which service, action and interface it uses.
 */
public abstract class BaseServiceClient<T extends IInterface> {
	public final Context context;
	public final Looper looper;
	public final int serviceId;
	public final ApiClientSettings settings;
	public final ApiManager.ConnectionFailedListener<?> connectionCallbacks;
	public final ApiManager.ConnectionFailedListener<?> failedListener;
	public int state = 1;
	public T service;

	public BaseServiceClient(Context context, Looper looper, int serviceId, ApiClientSettings settings,
			ApiManager.ConnectionFailedListener<?> connectionCallbacks, ApiManager.ConnectionFailedListener<?> failedListener) {
		this.context = context;
		this.looper = looper;
		this.serviceId = serviceId;
		this.settings = settings;
		this.connectionCallbacks = connectionCallbacks;
		this.failedListener = failedListener;
	}

	/** Called on each change of the connection state, with the service once connected. */
	public void dispatch(int state, T service) {
	}

	public abstract String getServiceName();

	public abstract T createInterface(IBinder binder);

	public abstract String getActionName();

	/** The lowest Play services version the client works with. */
	public int getClientVersion() {
		return PlayServicesUtil.VERSION_CODE;
	}

	/** The service's binder arrived: the client is connected to its interface. */
	public final void onServiceBound(IBinder binder) {
		service = createInterface(binder);
		state = 4;
		dispatch(state, service);
	}
}

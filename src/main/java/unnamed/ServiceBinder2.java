package unnamed;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.util.Log;

import java.util.Collections;
import java.util.List;

/**
 * Process-wide holder for service binding helpers.
 */
public class ServiceBinder2 {
	public static volatile ServiceBinder2 instance;

	public static final Object lock = new Object();

	public ServiceBinder2() {
		List<String> filteredServices = Collections.emptyList();
	}
	
	/** Returns the shared instance of {@link ServiceBinder2}. */
	public static ServiceBinder2 getInstance() {
		// Double-checked locking. The volatile field makes other threads see only a fully
		// constructed instance.
		if (instance == null) {
			synchronized (lock) {
				if (instance == null) {
					instance = new ServiceBinder2();
				}
			}
		}
		return instance;
	}
	

	/**
	 * Calls Context.bindService(), but will be a no-op if the target package is
	 * installed with the STOPPED flag.
	 */
	public boolean bind(Context outerContext, Intent intent,
			ServiceConnection connection, int flags) {
		return bindIfNotStopped(
				outerContext,
				outerContext.getClass().getName(),
				intent,
				connection,
				flags);
	}

	/**
	 * Calls Context.bindService(), but will be a no-op if the target package is
	 * installed with the STOPPED flag.
	 */
	public final boolean bindIfNotStopped(Context applicationContext,
			String applicationContextClassName,
			Intent intent,
			ServiceConnection serviceConnection,
			int callingServiceFlags) {
		ComponentName componentName = intent.getComponent();
		// Intents without an explicit component are never filtered. Only the named component's
		// package is checked.
		boolean shouldFilter = componentName == null
				? false
				: PackageFlagChecker.isInstalledWithFlag(
						applicationContext,
						componentName.getPackageName());
		if (shouldFilter) {
			Log.w("ConnectionTracker",
					"Attempted to bind to a service in a STOPPED package.");
			// No binding is made here, so unbindService with this connection would throw
			// IllegalArgumentException.
			return false;
		}
		return applicationContext.bindService(
				intent,
				serviceConnection,
				callingServiceFlags);
	}
	
	
	
	/**
	 * Calls Context.unbindService().
	 */
	@SuppressLint("UntrackedBindService")
	public void unbind(Context applicationContext,
			ServiceConnection serviceConnection) {
		applicationContext.unbindService(serviceConnection);
	}

}

package unnamed;

import android.content.Context;

/**
 * Holds a single, lazily created PackageHelper bound to the application context.
 */
public class ServiceHolder {
	public static ServiceHolder instance = new ServiceHolder();
	public PackageHelper service = null;
	
	/**
	 * Obtains an instance of the PackageHelper class. Object will be created
	 * if missing
	 */
	public static PackageHelper getService(Context ctx) {
		return instance.getOrCreateService(ctx); 
	}
	/**
	 * Synchronized so that concurrent first calls create only one helper.
	 */
	public final synchronized PackageHelper getOrCreateService(Context ctx) {
		if(service==null) {
			Context ctxt;
			// The application context is preferred so the cached helper does not keep a
			// short-lived context such as an Activity.
			if(ctx.getApplicationContext()!=null)
				ctxt = ctx.getApplicationContext();
			else
				ctxt = ctx;
			
			service = new PackageHelper(ctxt);
		}
		return service;
	}
}

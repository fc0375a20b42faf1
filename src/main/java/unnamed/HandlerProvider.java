package unnamed;

import android.os.Handler;

/**
 * Supplies a handler, an account configuration and a version string.
 */
public interface HandlerProvider {

	/**
	 * Get a handler object.
	 *  
	 * @return the Handler to use
	 */
	Handler getHandler();

	AccountInfo getAccountInfo();

	String getVersion();

}

package unnamed;

import com.google.android.gms.common.api.Status;

/** Provides a common status. */
public final class GmsStatus {
	/**
	 * Single shared instance, built once at class load, with status code 8.
	 */
	public static final Status CONNECTION_LOST = new Status(8, "The connection to Google Play "
			+ "services was lost");

	/**
	 * Fails the calls still pending when the client signs out; status code 4 asks for a new
	 * sign-in.
	 */
	public static final Status FAILURE_STATUS = new Status(4, "Signed out while the call was in progress");
}

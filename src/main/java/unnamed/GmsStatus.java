package unnamed;

import com.google.android.gms.common.api.Status;

/** Provides a common status. */
public final class GmsStatus {
	/**
	 * Single shared instance, built once at class load, with status code 8.
	 */
	public static final Status CONNECTION_LOST = new Status(8, "The connection to Google Play "
			+ "services was lost");
}

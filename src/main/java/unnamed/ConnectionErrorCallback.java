/*
 * Lifecycle callback that also receives dialog-cancel events and takes a connection error result
 * together with the request code it belongs to.
 */
package unnamed;

import android.content.DialogInterface;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.internal.LifecycleCallback;

public abstract class ConnectionErrorCallback extends LifecycleCallback implements DialogInterface.OnCancelListener
{
	public final void handleConnectionError( final ConnectionResult result, final int requestCode )
	{
		throw null;
	}
}

/*
 * Defines one API call made against a service client: subclasses supply the features it needs, run
 * it with a task to complete, and clear it.
 */
package unnamed;

import android.os.RemoteException;

import com.google.android.gms.common.Feature;

public abstract class ApiMethod<A extends ServiceContract2.Client, L>
{
	public abstract void clear();

	public abstract Feature[] getFeatures();

	public abstract void execute( final A request, final CompletableTask<Void> completableTask ) throws RemoteException;

	public final boolean isResolvable()
	{
		throw null;
	}
}

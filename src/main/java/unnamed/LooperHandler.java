/*
 * A Handler bound to an explicit looper, optionally with a callback; it adds nothing beyond its
 * two constructors.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

public class LooperHandler extends Handler
{

	public LooperHandler(final Looper looper)
	{
		super(looper);
	}

	public LooperHandler(final Looper looper, final Callback callback)
	{
		super(looper, callback);
	}

}

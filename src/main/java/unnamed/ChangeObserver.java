/*
 * Forwards every content change notification, delivered on the given Handler, to the loader's
 * invalidate method and ignores the selfChange flag.
 */
package unnamed;

import android.database.ContentObserver;
import android.os.Handler;

public final class ChangeObserver extends ContentObserver {

	public final ConfigurationContentLoader listener;

	public ChangeObserver(ConfigurationContentLoader listener, Handler handler) {
		super(handler);
		this.listener = listener;
	}

	@Override
	public final void onChange(boolean selfChange) {
		listener.invalidate();
	}
}

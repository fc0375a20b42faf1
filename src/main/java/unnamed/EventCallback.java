package unnamed;

import android.arch.lifecycle.Lifecycle;

public interface EventCallback {

	/**
	 * Called with the holder, lifecycle event and subscriber for each dispatch.
	 */
	void dispatchEvent(LifecycleHolder provider, Lifecycle.Event event, boolean dispatchToParent, EventSubscriber subscriber);
}

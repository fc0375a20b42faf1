/*
 * Callback contract that delivers a lifecycle event from a LifecycleHolder to a subscriber.
 */
package unnamed;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.MethodCallsLogger;

public interface EventCallback {

	void dispatchEvent(LifecycleHolder provider, Lifecycle.Event event, boolean dispatchToParent, MethodCallsLogger subscriber);
}

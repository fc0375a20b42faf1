/*
 * Redeclares LifecycleOwner's getLifecycle under a new interface that adds no other members.
 */
package unnamed;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;

public interface LifecycleHolder extends LifecycleOwner {
    Lifecycle getLifecycle();
}

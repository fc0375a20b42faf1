package unnamed;

import android.arch.lifecycle.Lifecycle;

/**
 * Exposes the Android architecture components Lifecycle of the implementing object.
 */
public interface LifecycleHolder {
    Lifecycle getLifecycle();
}

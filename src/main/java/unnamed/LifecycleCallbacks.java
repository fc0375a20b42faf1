package unnamed;

import android.os.Bundle;

/**
 * Callbacks whose onCreateState builds a BaseRequest from a saved-state Bundle.
 */
public abstract interface LifecycleCallbacks {
	public abstract BaseRequest onCreateState(Bundle state);

	public abstract void onStart2();

	public abstract void onStop2();
}

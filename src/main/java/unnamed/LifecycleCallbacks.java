package unnamed;

import android.os.Bundle;

/**
 * Callbacks of a list screen: onCreateState builds a page's BaseRequest from its argument Bundle; showLoading and hideLoading show and hide the loading indicator.
 */
public abstract interface LifecycleCallbacks {
	public abstract BaseRequest onCreateState(Bundle state);

	public abstract void showLoading();

	public abstract void hideLoading();
}

package unnamed;

import android.content.Intent;
import android.support.v4.app.Fragment;

/**
 * {@link Runnable} that starts an activity from a fragment.
 */
public class FragmentStarter implements Runnable {
	public final Fragment fragment;
	public final Intent intent;
	public final Integer requestCode;

	/**
	 * Creates a new runnable.
	 *
	 * @param fragment    Fragment that starts the activity
	 * @param intent      Intent of the activity to start
	 * @param requestCode Request code for a result, or null to start without one
	 */
	public FragmentStarter(Fragment fragment, Intent intent, Integer requestCode) {
		this.fragment = fragment;
		this.intent = intent;
		this.requestCode = requestCode;
	}

	/**
	 * A null requestCode starts without a result; otherwise the result returns to this fragment.
	 */
	@Override public final void run() {
		if (requestCode == null) fragment.startActivity(intent);
		else fragment.startActivityForResult(intent, requestCode);
	}
}

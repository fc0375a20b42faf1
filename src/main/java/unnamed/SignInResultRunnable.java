package unnamed;

import com.google.android.gms.signin.internal.zaj;

/**
 * Keeps owner and result so that de.q0 runs later, on whichever thread calls run.
 */
public final class SignInResultRunnable implements Runnable {
	public final de owner;
	public final zaj result;

	public SignInResultRunnable(de owner, zaj result) {
		this.owner = owner;
		this.result = result;
	}

	@Override
	public final void run() {
		de.q0(this.owner, result);
	}
}

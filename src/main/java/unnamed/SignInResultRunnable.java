package unnamed;

import com.google.android.gms.signin.internal.zaj;

/**
 * Keeps owner and result so that SignInConnection.handleSignInResult runs later, on whichever thread calls run.
 */
public final class SignInResultRunnable implements Runnable {
	public final SignInConnection owner;
	public final zaj result;

	public SignInResultRunnable(SignInConnection owner, zaj result) {
		this.owner = owner;
		this.result = result;
	}

	@Override
	public final void run() {
		SignInConnection.handleSignInResult(this.owner, result);
	}
}

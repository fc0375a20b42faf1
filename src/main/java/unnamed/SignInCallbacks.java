/*
 * Overrides every sign-in callback as an empty final method. Instances therefore ignore sign-out,
 * sign-in, access revocation and sign-in completion, and subclasses cannot change that behaviour.
 */
package unnamed;

import android.os.RemoteException;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.signin.internal.zaa;

/**
 * A base implementation of {@link SignInCallbacksStub} that ignores every callback.
 */
public class SignInCallbacks extends SignInCallbacksStub {
	@Override
	public final void onSignOut(Status status) throws RemoteException {
	}

	@Override
	public final void onSignIn(Status status, GoogleSignInAccount user) throws RemoteException {
	}

	@Override
	public final void onRevokeAccess(Status status) throws RemoteException {
	}

	@Override
	public final void onSignInComplete(ConnectionResult result, zaa resolution) throws RemoteException {
	}
}

package unnamed;

import android.os.RemoteException;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.signin.internal.zaa;

/**
 * Stand-in for Google Play services' ISignInCallbacks binder stub (not served here): the answers
 * of the sign-in service, which SignInCallbacks takes.
 */
public abstract class SignInCallbacksStub extends DescriptorBinder {
	public SignInCallbacksStub() {
		super("com.google.android.gms.signin.internal.ISignInCallbacks");
	}

	public abstract void onSignOut(Status status) throws RemoteException;

	public abstract void onSignIn(Status status, GoogleSignInAccount user) throws RemoteException;

	public abstract void onRevokeAccess(Status status) throws RemoteException;

	public abstract void onSignInComplete(ConnectionResult result, zaa resolution) throws RemoteException;
}

package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.common.internal.SignInButtonConfig;

/**
 * Binder interface of the remote creator of sign-in buttons.
 */
public interface SignInButtonCreator extends IInterface {
    IObjectWrapper createSignInButton(IObjectWrapper context, SignInButtonConfig config) throws RemoteException;
}

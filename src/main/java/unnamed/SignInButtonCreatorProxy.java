/*
 * Client proxy for a sign-in button creator service: createSignInButton writes the interface
 * token, the wrapper and the config into a parcel, sends transaction 2, and wraps the returned
 * binder as an IObjectWrapper.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.internal.SignInButtonConfig;

public final class SignInButtonCreatorProxy extends RemoteServiceProxy implements SignInButtonCreator {
    public SignInButtonCreatorProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.common.internal.ISignInButtonCreator");
    }

    @Override
    public final IObjectWrapper createSignInButton(IObjectWrapper iObjectWrapper, SignInButtonConfig signInButtonConfig) throws RemoteException {
        Parcel request = obtainRequestParcel();
        ParcelUtils.writeInterface(request, iObjectWrapper);
        ParcelUtils.writeParcelable(request, signInButtonConfig);
        Parcel reply = transactForReply(2, request);
        IObjectWrapper result = IObjectWrapper.Stub.asInterface(reply.readStrongBinder());
        // The reply is recycled only after its binder has been read.
        reply.recycle();
        return result;
    }
}

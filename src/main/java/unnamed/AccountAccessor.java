/*
 * Defines a binder interface with a single call, getAccount, plus the client side that reaches it
 * across processes. asInterface turns a binder into a caller-side object: the local implementation
 * when queryLocalInterface finds one for the descriptor string, otherwise a Proxy that sends
 * transaction code 2 and reads an Account back from the reply.
 */
package unnamed;

import android.accounts.Account;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface AccountAccessor extends IInterface {
    abstract class Stub extends BinderStub implements AccountAccessor {
        public static AccountAccessor asInterface(IBinder iBinder) {
            // A null binder yields null rather than a proxy around nothing.
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.common.internal.IAccountAccessor");
            return queryLocalInterface instanceof AccountAccessor ? (AccountAccessor) queryLocalInterface : new Proxy(iBinder);
        }

        protected Stub() {
            super(null);
        }

        public static final class Proxy extends BinderProxy implements AccountAccessor {
            public Proxy(IBinder iBinder) {
                super(iBinder, "com.google.android.gms.common.internal.IAccountAccessor");
            }

            @Override
            public final Account getAccount() throws RemoteException {
                Parcel transactAndRead = transactAndRead(2, obtainInterfaceParcel());
                Account account = ParcelUtils.readParcelable(transactAndRead, Account.CREATOR);
                // The reply parcel is recycled only after the Account has been read out of it.
                transactAndRead.recycle();
                return account;
            }
        }
    }

    Account getAccount() throws RemoteException;
}

/*
 * Rebuilds a ResolveAccountRequest from a parcel in SafeParcel layout. The object header gives the
 * end offset, then each field header is read and dispatched by id: 1 is the version code, 2 the
 * Account, 3 the session id and 4 the GoogleSignInAccount. A final check confirms the read stopped
 * at the end.
 */
package unnamed;

import android.accounts.Account;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.internal.ResolveAccountRequest;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ResolveAccountRequestCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int i) {
        // The array is typed as ResolveAccountRequest[] even though the return type is Object[].
        return new ResolveAccountRequest[i];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // end is the absolute parcel position where this object's fields stop.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        Account account = null;
        GoogleSignInAccount googleSignInAccount = null;
        // Fields missing from the parcel keep these defaults, 0 or null, in the constructed
        // request.
        int versionCode = 0;
        int sessionId = 0;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(header);
            if (fieldId == 1) {
                versionCode = SafeParcelReader.readInt(parcel, header);
            } else if (fieldId == 2) {
                account = SafeParcelReader.createParcelable(parcel, header, Account.CREATOR);
            } else if (fieldId == 3) {
                sessionId = SafeParcelReader.readInt(parcel, header);
            } else if (fieldId == 4) {
                googleSignInAccount = SafeParcelReader.createParcelable(parcel, header, GoogleSignInAccount.CREATOR);
            } else {
                // Unknown field ids go to SafeParcelReader.skipUnknownField, so extra fields do not stop the
                // read.
                SafeParcelReader.skipUnknownField(parcel, header);
            }
        }
        // ensureAtEnd checks that reading stopped exactly at end, so a field that read too far is
        // caught.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new ResolveAccountRequest(versionCode, account, sessionId, googleSignInAccount);
    }
}

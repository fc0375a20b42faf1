/*
 * Parcelable creator that rebuilds a GoogleSignInAccount from a SafeParcel. It reads the object
 * header to find where the object ends, fills locals field by field by id and skips ids it does
 * not know. It then checks that reading stopped exactly at the end and passes the values to the
 * constructor in field-number order.
 */
package unnamed;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.ArrayList;

public final class GoogleSignInAccountCreator implements Parcelable.Creator {
    public GoogleSignInAccountCreator() {
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        String accountName;
        String idToken;
        long expirationTimeSecs;
        String authCode;
        Uri photoUrl;
        int version;
        ArrayList scopes;
        String clientId;
        String serverAuthCode;
        String rawTokenId;
        String givenName;
        String familyName;
        // Any field missing from the parcel keeps these defaults: 0 for version and expiration,
        // and null for the rest.
        serverAuthCode = null;
        // Returns the parcel position where this object ends; the loop below reads headers until
        // that position is reached.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        version = 0;
        clientId = null;
        rawTokenId = null;
        givenName = null;
        familyName = null;
        photoUrl = null;
        idToken = null;
        authCode = null;
        expirationTimeSecs = 0L;
        accountName = null;
        scopes = null;
        while (parcel.dataPosition() < end) {
            // Each header packs the field id with the field's size. getFieldId extracts the id,
            // and the readers use the header to consume the right number of bytes.
            int fieldId = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(fieldId)) {
                case 1:
                    version = SafeParcelReader.readInt(parcel, fieldId);
                    break;

                case 2:
                    clientId = SafeParcelReader.createString(parcel, fieldId);
                    break;

                case 3:
                    rawTokenId = SafeParcelReader.createString(parcel, fieldId);
                    break;

                case 4:
                    givenName = SafeParcelReader.createString(parcel, fieldId);
                    break;

                case 5:
                    familyName = SafeParcelReader.createString(parcel, fieldId);
                    break;

                case 6:
                    photoUrl = SafeParcelReader.createParcelable(parcel, fieldId, Uri.CREATOR);
                    break;

                case 7:
                    idToken = SafeParcelReader.createString(parcel, fieldId);
                    break;

                case 8:
                    expirationTimeSecs = SafeParcelReader.readLong(parcel, fieldId);
                    break;

                case 9:
                    authCode = SafeParcelReader.createString(parcel, fieldId);
                    break;

                case 10:
                    scopes = SafeParcelReader.createTypedList(parcel, fieldId, Scope.CREATOR);
                    break;

                case 11:
                    accountName = SafeParcelReader.createString(parcel, fieldId);
                    break;

                case 12:
                    serverAuthCode = SafeParcelReader.createString(parcel, fieldId);
                    break;

                default:
                    // Skipping by the header's size lets parcels that carry extra fields still be
                    // read.
                    SafeParcelReader.skipUnknownField(parcel, fieldId);
                    break;
            }
        }
        // Throws if the position is not exactly at end, which catches a parcel whose fields
        // overran the declared length.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new GoogleSignInAccount(
                version, clientId, rawTokenId, givenName, familyName, photoUrl,
                idToken, expirationTimeSecs, authCode, scopes, accountName, serverAuthCode
        );
    }

    @Override
    public final Object[] newArray(int size) {
        // Returns a typed GoogleSignInAccount array, as Parcelable.Creator requires, even though
        // the signature says Object[].
        return new GoogleSignInAccount[size];
    }
}

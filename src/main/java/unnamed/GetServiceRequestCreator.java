/*
 * Rebuilds a GetServiceRequest from a Parcel written in the SafeParcel format. createFromParcel
 * reads the object header to learn where the data ends, then loops over field headers and fills
 * locals by field id. Ids it does not store are skipped, and fields that never appear keep their
 * defaults of 0, null or false. After an end check the values go to the GetServiceRequest
 * constructor; newArray provides typed arrays for the Parcelable machinery.
 */
package unnamed;

import android.accounts.Account;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.GetServiceRequest;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Creator for {@link GetServiceRequest} parcels.
 */

public final class GetServiceRequestCreator implements Parcelable.Creator {
    public final Object createFromParcel(Parcel parcel) {
        // end is the parcel position where this object's data stops; the loop below reads fields
        // until that position.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int firstInt = 0;
        int secondInt = 0;
        int thirdInt = 0;
        String text = null;
        IBinder binder = null;
        Scope[] scopes = null;
        Bundle bundle = null;
        Account account = null;
        Feature[] features = null;
        Feature[] otherFeatures = null;
        boolean flag = false;

        // Fields may arrive in any order; if an id appears twice, the later value overwrites the
        // earlier one.
        while(parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch(SafeParcelReader.getFieldId(header)) {
            case 1:
                firstInt = SafeParcelReader.readInt(parcel, header);
                break;
            case 2:
                secondInt = SafeParcelReader.readInt(parcel, header);
                break;
            case 3:
                thirdInt = SafeParcelReader.readInt(parcel, header);
                break;
            case 4:
                text = SafeParcelReader.createString(parcel, header);
                break;
            case 5:
                binder = SafeParcelReader.readIBinder(parcel, header);
                break;
            case 6:
                scopes = SafeParcelReader.createTypedArray(parcel, header, Scope.CREATOR);
                break;
            case 7:
                bundle = SafeParcelReader.createBundle(parcel, header);
                break;
            case 8:
                account = SafeParcelReader.createParcelable(parcel, header, Account.CREATOR);
                break;
            // Id 9 falls through to the same skip as unknown ids, so its data is consumed but not
            // stored. Cases 10 to 12 are still reached by their own ids even though the default
            // label comes first.
            case 9:
            default:
                SafeParcelReader.skipUnknownField(parcel, header);
                break;
            case 10:
                features = SafeParcelReader.createTypedArray(parcel, header, Feature.CREATOR);
                break;
            case 11:
                otherFeatures = SafeParcelReader.createTypedArray(parcel, header, Feature.CREATOR);
                break;
            case 12:
                // As the last case, it needs no break.
                flag = SafeParcelReader.readBoolean(parcel, header);
            }
        }

        // Confirms that reading stopped exactly at end before the object is built.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new GetServiceRequest(firstInt, secondInt, thirdInt, text, binder, scopes, bundle, account, features, otherFeatures, flag);
    }

    /**
     * Required by Parcelable.Creator; returns an array of nulls of the requested size.
     */
    public final Object[] newArray(int size) {
        return new GetServiceRequest[size];
    }
}

/*
 * Rebuilds a RemoteMessage from a parcel in the SafeParcel layout, keeping only the Bundle field
 * and skipping every other field.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.firebase.messaging.RemoteMessage;

public final class RemoteMessageCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // i is the end position of this object, which ensureAtEnd checks reading stopped at; a
        // parcel without field 2 yields a message built with a null bundle.
        int i = SafeParcelReader.validateObjectHeader(parcel);
        Bundle bundle = null;
        while (parcel.dataPosition() < i) {
            int header = SafeParcelReader.readHeader(parcel);
            // field 2 holds the message bundle, everything else is skipped
            if (SafeParcelReader.getFieldId(header) != 2) {
                SafeParcelReader.skipUnknownField(parcel, header);
            } else {
                bundle = SafeParcelReader.createBundle(parcel, header);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, i);
        return new RemoteMessage(bundle);
    }

    @Override
    public final Object[] newArray(int i) {
        return new RemoteMessage[i];
    }
}

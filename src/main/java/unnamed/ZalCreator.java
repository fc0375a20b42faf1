/*
 * Creates zal objects from SafeParcel-formatted Parcels and allocates zal arrays for the
 * Parcelable.Creator interface.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.server.response.zal;
import com.google.android.gms.common.server.response.zam;

import java.util.ArrayList;

public final class ZalCreator implements Parcelable.Creator {
    public ZalCreator() {
    }

    /**
     * Field 1 is an int, 2 a string and 3 a list of zam; any other id is passed to skipUnknownField. Missing
     * fields stay 0 or null.
     */
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int header;
        // validateObjectHeader returns the offset where this object's data ends, and the loop
        // stops there so it never reads past this object.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String str = null;
        ArrayList arrayList = null;
        int i = 0;
        while (parcel.dataPosition() < end) {
            // A repeated field id overwrites the value read earlier.
            header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    i = SafeParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    str = SafeParcelReader.createString(parcel, header);
                    break;
                case 3:
                    arrayList = SafeParcelReader.createTypedList(parcel, header, zam.CREATOR);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Fails when the position is not exactly at end.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new zal(i, str, arrayList);
    }

    @Override
    public final Object[] newArray(int i) {
        return new zal[i];
    }
}

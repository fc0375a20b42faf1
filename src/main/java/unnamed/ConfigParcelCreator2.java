/*
 * Rebuilds a zzl from a SafeParcelable-encoded Parcel, reading field 2 and field 3 as strings and
 * skipping any other field id. A field missing from the parcel leaves its argument null, and
 * ensureAtEnd checks that reading stopped exactly at the end recorded in the header.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.internal.config.zzl;

public final class ConfigParcelCreator2 implements Parcelable.Creator {


    @Override
    public final Object createFromParcel(Parcel parcel) {
        int i = SafeParcelReader.validateObjectHeader(parcel);
        String string = null;
        String string2 = null;
        while (parcel.dataPosition() < i) {
            int field = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(field)) {

                case 2:
                    string = SafeParcelReader.createString(parcel, field);
                    break;
                case 3:
                    string2 = SafeParcelReader.createString(parcel, field);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, field);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, i);

        return new zzl(string, string2);
    }

    @Override
    public final Object[] newArray(int size) {
        // Returns an array of nulls of the requested size.
        return new zzl[size];
    }
}

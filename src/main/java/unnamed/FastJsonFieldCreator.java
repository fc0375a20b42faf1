/*
 * Rebuilds a FastJsonResponse.Field from a SafeParcel-encoded Parcel. The header read gives the
 * object's end position, and each tagged field before it is stored by its id. Ids without a case
 * are skipped, so extra fields do not stop the read. Fields absent from the parcel keep 0, false
 * or null. After the end check, all nine values go to the Field constructor in id order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.server.converter.zaa;
import com.google.android.gms.common.server.response.FastJsonResponse;

public final class FastJsonFieldCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String concreteTypeName = null;
        String outputFieldName = null;
        zaa converter = null;
        int versionCode = 0;
        int typeIn = 0;
        boolean typeInArray = false;
        int typeOut = 0;
        int safeParcelableFieldId = 0;
        boolean typeOutArray = false;
        // Each continue acts like a break here, since nothing follows the switch inside the loop.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    versionCode = SafeParcelReader.readInt(parcel, header);
                    continue;
                case 2:
                    typeIn = SafeParcelReader.readInt(parcel, header);
                    continue;
                case 3:
                    typeInArray = SafeParcelReader.readBoolean(parcel, header);
                    continue;
                case 4:
                    typeOut = SafeParcelReader.readInt(parcel, header);
                    continue;
                case 5:
                    typeOutArray = SafeParcelReader.readBoolean(parcel, header);
                    continue;
                case 6:
                    outputFieldName = SafeParcelReader.createString(parcel, header);
                    continue;
                case 7:
                    safeParcelableFieldId = SafeParcelReader.readInt(parcel, header);
                    continue;
                case 8:
                    concreteTypeName = SafeParcelReader.createString(parcel, header);
                    continue;
                case 9:
                    // Field 9 is a nested parcelable, read through zaa's own CREATOR.
                    converter = SafeParcelReader.createParcelable(parcel, header, zaa.CREATOR);
                    continue;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    continue;
            }
        }
        // Confirms that the read position is exactly end before the values are used.
        SafeParcelReader.ensureAtEnd(parcel, end);
        // The arguments follow field ids 1 through 9. Reordering them would pair values with the
        // wrong constructor parameter.
        return new FastJsonResponse.Field<>(versionCode, typeIn, typeInArray, typeOut, typeOutArray,
                outputFieldName, safeParcelableFieldId, concreteTypeName, converter);
    }

    @Override
    public final Object[] newArray(int size) {
        return new FastJsonResponse.Field[size];
    }
}

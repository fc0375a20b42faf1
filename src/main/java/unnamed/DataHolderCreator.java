/*
 * Rebuilds a DataHolder from a SafeParcel-encoded Parcel. createFromParcel reads the object header
 * to learn where the object ends. It then loops over tagged fields, keeping each by its field id
 * and skipping ids it has no case for, so extra fields from a writer do not stop the read. Any
 * field not present keeps its default of null or zero.
 */
package unnamed;

import android.database.CursorWindow;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class DataHolderCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel source) {
        // end is the parcel position just past this object; the loop stops there rather than at
        // the end of the whole parcel.
        int end = SafeParcelReader.validateObjectHeader(source);
        Bundle bundle = null;
        int statusCode = 0;
        CursorWindow[] data = null;
        String[] strings = null;
        int versionCode = 0;
        while (source.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(source);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    strings = SafeParcelReader.createStringArray(source, header);
                    break;
                case 2:
                    data = SafeParcelReader.createTypedArray(source, header, CursorWindow.CREATOR);
                    break;
                case 3:
                    statusCode = SafeParcelReader.readInt(source, header);
                    break;
                case 4:
                    bundle = SafeParcelReader.createBundle(source, header);
                    break;
                case 1000:
                    versionCode = SafeParcelReader.readInt(source, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(source, header);
                    break;
            }
        }
        // Checks that reading stopped exactly at end before the values are used.
        SafeParcelReader.ensureAtEnd(source, end);
        DataHolder holder = new DataHolder(versionCode, strings, data, statusCode, bundle);
        // The contents are validated before the holder is returned to the caller.
        holder.validateContents();
        return holder;
    }

    @Override
    public final Object[] newArray(int size) {
        return new DataHolder[size];
    }
}

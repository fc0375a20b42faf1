/*
 * Rebuilds a WebImage from a SafeParcel-formatted Parcel by reading fields up to the object's end
 * offset, then checking that the position landed exactly there.
 */
package unnamed;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.images.WebImage;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class WebImageCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int nextVersionCode;
        int end = SafeParcelReader.validateObjectHeader(parcel);
        Uri uri = null;
        // Fields absent from the parcel keep these defaults: version 0, a null uri, and width and
        // height 0.
        int versionCode = 0;
        int width = 0;
        int height = 0;
        // Reads fields until the position reaches end; ids 1 to 4 are version code, uri, width and
        // height, and any other id is passed to skipUnknownField.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    // Only this case gives nextVersionCode a new value; every other case copies
                    // the current versionCode, so the assignment after the switch leaves it
                    // unchanged. A repeated id keeps its last value.
                    nextVersionCode = SafeParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    uri = SafeParcelReader.createParcelable(parcel, header, Uri.CREATOR);
                    nextVersionCode = versionCode;
                    break;
                case 3:
                    nextVersionCode = versionCode;
                    width = SafeParcelReader.readInt(parcel, header);
                    break;
                case 4:
                    nextVersionCode = versionCode;
                    height = SafeParcelReader.readInt(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    nextVersionCode = versionCode;
                    break;
            }
            versionCode = nextVersionCode;
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new WebImage(versionCode, uri, width, height);
    }

    @Override
    public final Object[] newArray(int i) {
        // Only allocates the array; its elements stay null.
        return new WebImage[i];
    }
}

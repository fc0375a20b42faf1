/*
 * Builds a ConnectionResult from a safe-parcel record. The object header gives the end position,
 * and each field header's id picks which constructor argument it fills. Unknown ids are skipped,
 * and the reader must finish exactly at the end.
 */
package unnamed;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Creates {@link ConnectionResult} instances from a {@link Parcel}.
 */
public final class ConnectionResultCreator implements Parcelable.Creator {
	
	@Override
	public final Object createFromParcel(Parcel parcel) {
    	// end is the absolute parcel position where this object's fields stop; the loop reads
    	// field headers until it reaches it.
    	int end = SafeParcelReader.validateObjectHeader(parcel);
        String message = null;
        PendingIntent resolution = null;
        // Fields absent from the parcel keep these defaults: zero for both codes, null for
        // resolution and message.
        int versionCode = 0;
        int statusCode = 0;
        while(parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch(SafeParcelReader.getFieldId(header)) {
                case 1: {
                    versionCode = SafeParcelReader.readInt(parcel, header);
                    break;
                }
                case 2: {
                    statusCode = SafeParcelReader.readInt(parcel, header);
                    break;
                }
                case 3: {
                    resolution = SafeParcelReader.createParcelable(parcel, header, PendingIntent.CREATOR);
                    break;
                }
                case 4: {
                    message = SafeParcelReader.createString(parcel, header);
                    break;
                }
                // Unrecognised ids are skipped so that later known fields are still read.
                default: {
                    SafeParcelReader.skipUnknownField(parcel, header);
                }
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new ConnectionResult(versionCode, statusCode, resolution, message);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ConnectionResult[size];
    }
}

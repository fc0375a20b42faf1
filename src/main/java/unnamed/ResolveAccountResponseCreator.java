/*
 * Parcelable creator that rebuilds a ResolveAccountResponse from a SafeParcel. It reads field
 * headers until the object's end, fills version code, binder, nested ConnectionResult and two
 * flags by field ids 1 to 5, and skips any other id.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.ResolveAccountResponse;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ResolveAccountResponseCreator implements Parcelable.Creator {
	@Override
    public final Object createFromParcel(Parcel parcel) {
		int end = SafeParcelReader.validateObjectHeader(parcel);
		boolean secondFlag = false;
		boolean firstFlag = false;
		IBinder binder = null;
		ConnectionResult connectionResult = null;
		int versionCode = 0;

		while(parcel.dataPosition() < end) {
			int header = SafeParcelReader.readHeader(parcel);
			switch(SafeParcelReader.getFieldId(header)) {
				case 1:
					versionCode = SafeParcelReader.readInt(parcel, header);
					break;
				case 2:
					binder = SafeParcelReader.readIBinder(parcel, header);
					break;
				case 3:
					// The nested ConnectionResult is decoded with its own CREATOR from the bytes
					// of this field.
					connectionResult = SafeParcelReader.createParcelable(parcel, header, ConnectionResult.CREATOR);
					break;
				case 4:
					firstFlag = SafeParcelReader.readBoolean(parcel, header);
					break;
				case 5:
					secondFlag = SafeParcelReader.readBoolean(parcel, header);
					break;
				default:
					SafeParcelReader.skipUnknownField(parcel, header);
			}
		}

		SafeParcelReader.ensureAtEnd(parcel, end);
		// Absent fields stay 0, null or false; the flags are passed in field order, id 4 before id
		// 5.
		return new ResolveAccountResponse(versionCode, binder, connectionResult, firstFlag, secondFlag);
	}

	@Override
    public final Object[] newArray(int size) {
		return new ResolveAccountResponse[size];
	}
}

/*
 * Parcelable creator that reads a SafeParcel-encoded FavaDiagnosticsEntity. It walks headed fields
 * up to the object's end, takes version code, label and value by field ids 1 to 3, and skips other
 * ids.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.server.FavaDiagnosticsEntity;

public final class FavaDiagnosticsEntityCreator implements Parcelable.Creator {
	@Override
    public final Object createFromParcel(Parcel parcel) {
		int end = SafeParcelReader.validateObjectHeader(parcel);
		int value = 0;
		String label = null;
		int versionCode = 0;

		while(parcel.dataPosition() < end) {
			int header = SafeParcelReader.readHeader(parcel);
			switch(SafeParcelReader.getFieldId(header)) {
				case 1:
					versionCode = SafeParcelReader.readInt(parcel, header);
					break;
				case 2:
					label = SafeParcelReader.createString(parcel, header);
					break;
				case 3:
					value = SafeParcelReader.readInt(parcel, header);
					break;
				default:
					SafeParcelReader.skipUnknownField(parcel, header);
			}
		}

		// Fields may arrive in any order, and absent ones keep 0 or null; ensureAtEnd checks that
		// reading stopped exactly at the object's end.
		SafeParcelReader.ensureAtEnd(parcel, end);
		return new FavaDiagnosticsEntity(versionCode, label, value);
	}

	@Override
    public final Object[] newArray(int size) {
		return new FavaDiagnosticsEntity[size];
	}
}

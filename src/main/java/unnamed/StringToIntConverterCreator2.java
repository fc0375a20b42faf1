/*
 * Rebuilds a StringToIntConverter from a Parcel in SafeParcel layout. It reads the end offset from
 * the header, then the version code from field 1 and the typed entry list from field 2. It skips
 * other field ids and checks that reading ended at the end offset.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.server.converter.StringToIntConverter;

import java.util.ArrayList;

public final class StringToIntConverterCreator2 implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel parcel) {
		int validateObjectHeader = SafeParcelReader.validateObjectHeader(parcel);
		int versionCode = 0;
		ArrayList arrayList = null;
		// Fields may come in any order; an absent field keeps 0 or null.
		while (parcel.dataPosition() < validateObjectHeader) {
			int readHeader = SafeParcelReader.readHeader(parcel);
			switch (SafeParcelReader.getFieldId(readHeader)) {
				case 1:
					versionCode = SafeParcelReader.readInt(parcel, readHeader);
					break;
				case 2:
					arrayList = SafeParcelReader.createTypedList(parcel, readHeader, StringToIntConverter.zaa.CREATOR);
					break;
				default:
					// Unknown ids are skipped by their declared size, so a parcel with extra
					// fields still parses.
					SafeParcelReader.skipUnknownField(parcel, readHeader);
					break;
			}
		}
		SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader);
		return new StringToIntConverter(versionCode, arrayList);
	}

	@Override
	public final Object[] newArray(int size) {
		return new StringToIntConverter[size];
	}
}

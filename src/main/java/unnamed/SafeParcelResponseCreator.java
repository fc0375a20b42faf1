/*
 * Parcelable creator that reads a SafeParcelResponse. After validating the object header to find
 * its end, it reads fields by id until that end: 1 is an int, 2 is a nested Parcel, 3 is a zak
 * parcelable, and unknown ids are skipped. Fields may come in any order, and missing ones stay 0
 * or null. ensureAtEnd then checks that reading stopped exactly at the end.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.server.response.SafeParcelResponse;
import com.google.android.gms.common.server.response.zak;

public final class SafeParcelResponseCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel parcel) {
		int end = SafeParcelReader.validateObjectHeader(parcel);
		int i = 0;
		Parcel parcel2 = null;
		zak zakValue = null;
		while (parcel.dataPosition() < end) {
			int header = SafeParcelReader.readHeader(parcel);
			switch (SafeParcelReader.getFieldId(header)) {
				case 1:
					i = SafeParcelReader.readInt(parcel, header);
					break;
				case 2:
					parcel2 = SafeParcelReader.createParcel(parcel, header);
					break;
				case 3:
					zakValue = SafeParcelReader.createParcelable(parcel, header, zak.CREATOR);
					break;
				default:
					SafeParcelReader.skipUnknownField(parcel, header);
					break;
			}
		}
		SafeParcelReader.ensureAtEnd(parcel, end);
		return new SafeParcelResponse(i, parcel2, zakValue);
	}

	@Override
	public final Object[] newArray(int i) {
		return new SafeParcelResponse[i];
	}
}

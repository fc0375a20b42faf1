// Stand-in for Google Play services' zam: one field of a zal field map (name and field description); no copy holds its creator, so it reads itself.
package com.google.android.gms.common.server.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Unlike the Play services class, it does not implement Parcelable and has no writeToParcel, so it
 * can be read but never written.
 */
public class zam {
	public static final Parcelable.Creator<zam> CREATOR = new Parcelable.Creator<zam>() {
		@Override
		public zam createFromParcel(Parcel parcel) {
			int end = SafeParcelReader.validateObjectHeader(parcel);
			int versionCode = 0;
			String key = null;
			FastJsonResponse.Field<?, ?> field = null;
			while (parcel.dataPosition() < end) {
				int header = SafeParcelReader.readHeader(parcel);
				switch (SafeParcelReader.getFieldId(header)) {
					case 1:
						versionCode = SafeParcelReader.readInt(parcel, header);
						break;
					case 2:
						key = SafeParcelReader.createString(parcel, header);
						break;
					case 3:
						field = SafeParcelReader.createParcelable(parcel, header, FastJsonResponse.Field.CREATOR);
						break;
					default:
						SafeParcelReader.skipUnknownField(parcel, header);
						break;
				}
			}
			SafeParcelReader.ensureAtEnd(parcel, end);
			return new zam(versionCode, key, field);
		}

		@Override
		public zam[] newArray(int size) {
			return new zam[size];
		}
	};

	final int versionCode;
	final String key;
	final FastJsonResponse.Field<?, ?> field;

	public zam(int versionCode, String key, FastJsonResponse.Field<?, ?> field) {
		this.versionCode = versionCode;
		this.key = key;
		this.field = field;
	}
}

// Stand-in for the Google Play services parcelable com.google.android.gms.common.server.response.SafeParcelResponse: holds what SafeParcelResponseCreator reads.
package com.google.android.gms.common.server.response;

import android.os.Parcel;

public class SafeParcelResponse {
	final int versionCode;
	final Parcel parcel;
	final zak fieldMappingDictionary;

	public SafeParcelResponse(int versionCode, Parcel parcel, zak fieldMappingDictionary) {
		this.versionCode = versionCode;
		this.parcel = parcel;
		this.fieldMappingDictionary = fieldMappingDictionary;
	}
}

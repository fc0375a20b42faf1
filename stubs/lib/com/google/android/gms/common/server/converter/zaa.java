// Stand-in for the Google Play services parcelable com.google.android.gms.common.server.converter.zaa: holds what StringToIntConverterCreator reads.
package com.google.android.gms.common.server.converter;

import android.os.Parcelable;
import unnamed.StringToIntConverterCreator;

public class zaa {
	public static final Parcelable.Creator<zaa> CREATOR = new StringToIntConverterCreator();

	final int versionCode;
	final StringToIntConverter stringToIntConverter;

	public zaa(int versionCode, StringToIntConverter stringToIntConverter) {
		this.versionCode = versionCode;
		this.stringToIntConverter = stringToIntConverter;
	}
}

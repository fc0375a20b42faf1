// Stand-in for Google Play services' StringToIntConverter: the string-to-int entries that StringToIntConverterCreator2 reads.
package com.google.android.gms.common.server.converter;

import android.os.Parcelable;

import java.util.List;

import unnamed.ConverterEntryCreator;
import unnamed.StringToIntConverterCreator2;

public class StringToIntConverter {
	public static final Parcelable.Creator<StringToIntConverter> CREATOR = new StringToIntConverterCreator2();

	final int versionCode;
	final List<zaa> entries;

	public StringToIntConverter(int versionCode, List<zaa> entries) {
		this.versionCode = versionCode;
		this.entries = entries;
	}

	/** One entry: a string and the int it stands for. */
	public static final class zaa {
		public static final Parcelable.Creator<zaa> CREATOR = new ConverterEntryCreator();

		final int versionCode;
		final String key;
		final int value;

		public zaa(int versionCode, String key, int value) {
			this.versionCode = versionCode;
			this.key = key;
			this.value = value;
		}
	}
}

// Stand-in for Google Play services' FastJsonResponse: only its Field description, which FastJsonFieldCreator reads.
package com.google.android.gms.common.server.response;

import android.os.Parcelable;

import com.google.android.gms.common.server.converter.zaa;

import unnamed.FastJsonFieldCreator;

/**
 * Unlike the Play services class, Field only stores its constructor values; it converts nothing
 * and writes no parcel.
 */
public abstract class FastJsonResponse {
	public static class Field<I, O> {
		public static final Parcelable.Creator<Field> CREATOR = new FastJsonFieldCreator();

		final int versionCode;
		final int typeIn;
		final boolean typeInArray;
		final int typeOut;
		final boolean typeOutArray;
		final String outputFieldName;
		final int safeParcelableFieldId;
		final String concreteTypeName;
		final zaa converter;

		public Field(int versionCode, int typeIn, boolean typeInArray, int typeOut, boolean typeOutArray, String outputFieldName,
				int safeParcelableFieldId, String concreteTypeName, zaa converter) {
			this.versionCode = versionCode;
			this.typeIn = typeIn;
			this.typeInArray = typeInArray;
			this.typeOut = typeOut;
			this.typeOutArray = typeOutArray;
			this.outputFieldName = outputFieldName;
			this.safeParcelableFieldId = safeParcelableFieldId;
			this.concreteTypeName = concreteTypeName;
			this.converter = converter;
		}
	}
}

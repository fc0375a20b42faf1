// Stand-in for the Google Play services measurement parcelable com.google.android.gms.measurement.internal.zzfu
// (a user property), which MeasurementServiceStub reads from binder calls: it carries the property name only.
package com.google.android.gms.measurement.internal;

import android.os.Parcel;
import android.os.Parcelable;

public class zzfu implements Parcelable {
	public static final Parcelable.Creator<zzfu> CREATOR = new Parcelable.Creator<zzfu>() {
		@Override
		public zzfu createFromParcel(Parcel in) {
			return new zzfu(in.readString());
		}

		@Override
		public zzfu[] newArray(int size) {
			return new zzfu[size];
		}
	};

	public final String name;

	public zzfu(String name) {
		this.name = name;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(name);
	}
}

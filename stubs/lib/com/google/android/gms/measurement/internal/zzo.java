// Stand-in for the Google Play services measurement parcelable com.google.android.gms.measurement.internal.zzo
// (a conditional user property), which MeasurementServiceStub reads from binder calls: it carries the app's package
// name, the property's origin and its name.
package com.google.android.gms.measurement.internal;

import android.os.Parcel;
import android.os.Parcelable;

public class zzo implements Parcelable {
	public static final Parcelable.Creator<zzo> CREATOR = new Parcelable.Creator<zzo>() {
		@Override
		public zzo createFromParcel(Parcel in) {
			return new zzo(in.readString(), in.readString(), in.readString());
		}

		@Override
		public zzo[] newArray(int size) {
			return new zzo[size];
		}
	};

	public final String packageName;
	public final String origin;
	public final String name;

	public zzo(String packageName, String origin, String name) {
		this.packageName = packageName;
		this.origin = origin;
		this.name = name;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(packageName);
		out.writeString(origin);
		out.writeString(name);
	}
}

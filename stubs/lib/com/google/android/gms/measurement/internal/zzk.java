// Stand-in for the Google Play services measurement parcelable com.google.android.gms.measurement.internal.zzk
// (the metadata of the app that measures), which MeasurementServiceStub reads from binder calls: it carries the app's package name only.
package com.google.android.gms.measurement.internal;

import android.os.Parcel;
import android.os.Parcelable;

public class zzk implements Parcelable {
	public static final Parcelable.Creator<zzk> CREATOR = new Parcelable.Creator<zzk>() {
		@Override
		public zzk createFromParcel(Parcel in) {
			return new zzk(in.readString());
		}

		@Override
		public zzk[] newArray(int size) {
			return new zzk[size];
		}
	};

	/** The package name. */
	public final String b;

	public zzk(String b) {
		this.b = b;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(b);
	}
}

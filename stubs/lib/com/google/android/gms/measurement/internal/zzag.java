// Stand-in for the Google Play services measurement parcelable com.google.android.gms.measurement.internal.zzag
// (a logged event), which MeasurementServiceStub reads from binder calls: it carries the event name only.
package com.google.android.gms.measurement.internal;

import android.os.Parcel;
import android.os.Parcelable;

public class zzag implements Parcelable {
	public static final Parcelable.Creator<zzag> CREATOR = new Parcelable.Creator<zzag>() {
		@Override
		public zzag createFromParcel(Parcel in) {
			return new zzag(in.readString());
		}

		@Override
		public zzag[] newArray(int size) {
			return new zzag[size];
		}
	};

	public final String name;

	public zzag(String name) {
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

// Stand-in for Google Play services' SignInButtonConfig: the size and colour scheme of a sign-in button, written as a safe parcel.
package com.google.android.gms.common.internal;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.SafeParcelWriter;

public class SignInButtonConfig implements Parcelable {
	final int versionCode;
	final int buttonSize;
	final int colorScheme;

	public SignInButtonConfig(int versionCode, int buttonSize, int colorScheme) {
		this.versionCode = versionCode;
		this.buttonSize = buttonSize;
		this.colorScheme = colorScheme;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		int start = SafeParcelWriter.beginObjectHeader(dest);
		SafeParcelWriter.writeInt(dest, 1, versionCode);
		SafeParcelWriter.writeInt(dest, 2, buttonSize);
		SafeParcelWriter.writeInt(dest, 3, colorScheme);
		SafeParcelWriter.finishObjectHeader(dest, start);
	}

	@Override
	public int describeContents() {
		return 0;
	}
}

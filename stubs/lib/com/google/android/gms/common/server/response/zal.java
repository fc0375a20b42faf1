// Stand-in for the Google Play services parcelable com.google.android.gms.common.server.response.zal: holds what ZalCreator reads.
package com.google.android.gms.common.server.response;

import android.os.Parcelable;
import java.util.List;
import unnamed.ZalCreator;

public class zal {
	public static final Parcelable.Creator<zal> CREATOR = new ZalCreator();

	final int versionCode;
	final String className;
	final List<zam> fields;

	public zal(int versionCode, String className, List<zam> fields) {
		this.versionCode = versionCode;
		this.className = className;
		this.fields = fields;
	}
}

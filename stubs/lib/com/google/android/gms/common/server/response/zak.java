// Stand-in for the Google Play services parcelable com.google.android.gms.common.server.response.zak: holds what WorkspaceResponseCreator reads.
package com.google.android.gms.common.server.response;

import android.os.Parcelable;
import java.util.List;
import unnamed.WorkspaceResponseCreator;

public class zak {
	public static final Parcelable.Creator<zak> CREATOR = new WorkspaceResponseCreator();

	final int versionCode;
	final List<zal> entries;
	final String rootClassName;

	public zak(int versionCode, List<zal> entries, String rootClassName) {
		this.versionCode = versionCode;
		this.entries = entries;
		this.rootClassName = rootClassName;
	}
}

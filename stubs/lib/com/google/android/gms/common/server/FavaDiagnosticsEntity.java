// Stand-in for the Google Play services parcelable com.google.android.gms.common.server.FavaDiagnosticsEntity: holds what FavaDiagnosticsEntityCreator reads.
package com.google.android.gms.common.server;

public class FavaDiagnosticsEntity {
	final int versionCode;
	final String label;
	final int value;

	public FavaDiagnosticsEntity(int versionCode, String label, int value) {
		this.versionCode = versionCode;
		this.label = label;
		this.value = value;
	}
}

// Stand-in for the Google Play services parcelable com.google.android.gms.common.images.WebImage: holds what WebImageCreator reads.
package com.google.android.gms.common.images;

import android.net.Uri;

public class WebImage {
	final int versionCode;
	final Uri url;
	final int width;
	final int height;

	public WebImage(int versionCode, Uri url, int width, int height) {
		this.versionCode = versionCode;
		this.url = url;
		this.width = width;
		this.height = height;
	}
}

// Stand-in for the Google Play services parcelable com.google.android.gms.common.Feature: holds what FeatureCreator reads.
package com.google.android.gms.common;

import android.os.Parcelable;
import unnamed.FeatureCreator;

public class Feature {
	public static final Parcelable.Creator<Feature> CREATOR = new FeatureCreator();

	final String name;
	final int legacyVersion;
	final long version;

	public Feature(String name, int legacyVersion, long version) {
		this.name = name;
		this.legacyVersion = legacyVersion;
		this.version = version;
	}
}

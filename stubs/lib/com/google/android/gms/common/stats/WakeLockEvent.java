// Stand-in for the Google Play services parcelable com.google.android.gms.common.stats.WakeLockEvent: holds what WakeLockEventCreator reads.
package com.google.android.gms.common.stats;

import java.util.List;

/**
 * Unlike the Play services class, it only keeps its constructor values: no CREATOR, getters or
 * parcel writing.
 */
public class WakeLockEvent {
	final int versionCode;
	final long timeMillis;
	final int eventType;
	final String wakeLockName;
	final int wakeLockType;
	final List<String> callingPackages;
	final String eventKey;
	final long elapsedRealtime;
	final int deviceState;
	final String secondaryWakeLockName;
	final String hostPackage;
	final float beginPowerPercentage;
	final long timeout;
	final String codePackage;

	public WakeLockEvent(int versionCode, long timeMillis, int eventType, String wakeLockName, int wakeLockType, List<String> callingPackages, String eventKey, long elapsedRealtime, int deviceState, String secondaryWakeLockName, String hostPackage, float beginPowerPercentage, long timeout, String codePackage) {
		this.versionCode = versionCode;
		this.timeMillis = timeMillis;
		this.eventType = eventType;
		this.wakeLockName = wakeLockName;
		this.wakeLockType = wakeLockType;
		this.callingPackages = callingPackages;
		this.eventKey = eventKey;
		this.elapsedRealtime = elapsedRealtime;
		this.deviceState = deviceState;
		this.secondaryWakeLockName = secondaryWakeLockName;
		this.hostPackage = hostPackage;
		this.beginPowerPercentage = beginPowerPercentage;
		this.timeout = timeout;
		this.codePackage = codePackage;
	}
}

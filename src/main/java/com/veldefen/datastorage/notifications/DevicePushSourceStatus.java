/*
 * Holds one push source's settings for a device: active flag, a quiet interval given as start and
 * end minutes with a time zone, sound, color, lock state and filters. equals and hashCode cover
 * all ten of these fields, so a copy with any single setting changed compares unequal.
 */
package com.veldefen.datastorage.notifications;

import java.io.Serializable;
import java.util.Arrays;

public class DevicePushSourceStatus implements Serializable {
	public boolean isActive;
	public String intervalTz = null;
	/**
	 * Both interval bounds start at -1 and intervalTz at null until set.
	 */
	public int intervalStartMin = -1;
	public int intervalEndMin = -1;
	public String sound;
	public int pushSourceId;
	public int color;
	public boolean locked;
	public PushSourceFilter[] filters;
	public boolean filterMandatory;
	public void setPushSourceId(int pushSourceId) {
		this.pushSourceId = pushSourceId;
	}
	public void setSound(String sound) {
		this.sound = sound;
	}
	public PushSourceFilter[] getFilters() {
		return filters;
	}
	public int getIntervalEndMin() {
		return intervalEndMin;
	}
	public int getIntervalStartMin() {
		return intervalStartMin;
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}

		if (obj == null || DevicePushSourceStatus.class != obj.getClass()) {
			return false;
		}

		final DevicePushSourceStatus compObj = (DevicePushSourceStatus) obj;
		if (pushSourceId != compObj.pushSourceId) {
			return false;
		}

		if (isActive != compObj.isActive) {
			return false;
		}
		
		if (intervalStartMin != compObj.intervalStartMin) {
			return false;
		}
		
		if (intervalEndMin != compObj.intervalEndMin) {
			return false;
		}
		
		if (color != compObj.color) {
			return false;
		}
		
		if (locked != compObj.locked) {
			return false;
		}
		
		if (filterMandatory != compObj.filterMandatory) {
			return false;
		}
		
		// Null-safe check: two null strings count as equal, and a null against a non-null counts
		// as different.
		if (intervalTz != null ? !intervalTz.equals(compObj.intervalTz)
				: compObj.intervalTz != null) {
			return false;
		}

		if (sound != null ? !sound.equals(compObj.sound) 
				: compObj.sound != null) {
			return false;
		}
		
		// Arrays.equals treats two null arrays as equal and otherwise compares each pair of
		// filters with equals.
		if (!Arrays.equals(filters, compObj.filters)) {
			return false;
		}
		
		return true;
	}
	public String getIntervalTz() {
		return intervalTz;
	}
	public boolean isActive() {
		return isActive;
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		// Example: pushSourceId 3, inactive, starts at 93; each later field is folded in as 31
		// times the result plus its hash.
		int result = prime * pushSourceId + (isActive ? 1 : 0);
		result = prime * result
				+ ((intervalTz == null) ? 0 : intervalTz.hashCode());
		result = prime * result + intervalStartMin;
		result = prime * result + intervalEndMin;
		result = prime * result + ((sound == null) ? 0 : sound.hashCode());
		result = prime * result + color;
		result = prime * result + (locked ? 1 : 0);
		result = prime * result + Arrays.hashCode(filters);
		result = prime * result + (filterMandatory ? 1: 0);
		return result;
	}
	public int getPushSourceId() {
		return pushSourceId;
	}
	public String getSound() {
		return sound;
	}
	
	public void setFilters(PushSourceFilter[] filters) {
		this.filters = filters;
	}
	public void setIntervalEndMin(int intervalEndMin) {
		this.intervalEndMin = intervalEndMin;
	}
	public void setIntervalStartMin(int intervalStartMin) {
		this.intervalStartMin = intervalStartMin;
	}
	public void setIntervalTz(String intervalTz) {
		this.intervalTz = intervalTz;
	}
	public void setActive(boolean isActive) {
		this.isActive = isActive;
	}
	
}

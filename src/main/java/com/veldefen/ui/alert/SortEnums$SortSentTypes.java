/*
 * Two sort keys, instrument and triggered date; toString returns each key's resource string, and
 * the final null is unreachable for these constants.
 */
package com.veldefen.ui.alert;

import com.veldefen.ui.BaseApplication;

import unnamed.ResourceIds;

public enum SortEnums$SortSentTypes {
	INSTRUMENT, TRIGGERED_DATE;
	public String toString(){
		switch(this){
		case INSTRUMENT:
			return BaseApplication.resources.getString(ResourceIds.instrument);
		case TRIGGERED_DATE:
			return BaseApplication.resources.getString(ResourceIds.triggeredDate);
		}
		return null;
	}
	
}

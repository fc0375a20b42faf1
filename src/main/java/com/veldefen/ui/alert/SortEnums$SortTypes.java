/*
 * Four sort keys that together cover every key of the active, sent and deleted sort enums, with
 * toString returning the same resource strings they use; the final null is unreachable for these
 * constants.
 */
package com.veldefen.ui.alert;

import com.veldefen.ui.BaseApplication;

import unnamed.ResourceIds;

public enum SortEnums$SortTypes{
	INSTRUMENT, CREATION_DATE, TRIGGERED_DATE, DELETION_DATE;
	
	public String toString(){
		switch(this){
		case INSTRUMENT:
			return BaseApplication.resources.getString(ResourceIds.instrument);
		case CREATION_DATE:
			return BaseApplication.resources.getString(ResourceIds.creationDate);
		case TRIGGERED_DATE:
			return BaseApplication.resources.getString(ResourceIds.triggeredDate);
		case DELETION_DATE:
			return BaseApplication.resources.getString(ResourceIds.deletionDate);
		}
		return null;
	}

}

/*
 * Two sort keys, instrument and creation date; toString returns each key's resource string, and
 * the final null is unreachable for these constants.
 */
package com.veldefen.ui.alert;

import com.veldefen.ui.BaseApplication;

import unnamed.ResourceIds;

public enum SortEnums$SortActiveTypes{ 
	INSTRUMENT, CREATION_DATE;
	public String toString(){
		switch(this){
		case INSTRUMENT:
			return BaseApplication.resources.getString(ResourceIds.instrument);
		case CREATION_DATE:
			return BaseApplication.resources.getString(ResourceIds.creationDate);
		}
		return null;
	}
}

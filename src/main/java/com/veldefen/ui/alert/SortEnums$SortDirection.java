/*
 * Ascending and descending sort directions; toString returns the matching resource string, and the
 * final null is unreachable for both constants.
 */
package com.veldefen.ui.alert;

import com.veldefen.ui.BaseApplication;

import unnamed.ResourceIds;

public enum SortEnums$SortDirection{ 
	ASCENDING, DESCENDING;
	public String toString(){
		switch(this){
		case ASCENDING:
			return BaseApplication.resources.getString(ResourceIds.ascending);
		case DESCENDING:
			return BaseApplication.resources.getString(ResourceIds.descending);
		}
		return null;
	}
}

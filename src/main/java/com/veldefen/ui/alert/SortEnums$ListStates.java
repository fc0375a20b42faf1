/*
 * Names three list states, ACTIVE, SENT and DELETED, with no behaviour of their own.
 */
package com.veldefen.ui.alert;

public enum SortEnums$ListStates {
	ACTIVE, SENT, DELETED; 
}

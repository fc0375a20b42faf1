/*
 * Ranks an event's importance and maps each rank to a color and a label resource. fromCode turns
 * the raw importance code from event JSON into a rank.
 */
package com.veldefen.calendar;

import android.content.Context;

import unnamed.ColorIds;
import unnamed.ResourceIds;

public enum Importance {
		HIGH,
		MEDIUM,
		LOW,
		UNDEFINED;
        
        /**
         * UNDEFINED has no case, so it returns 0 rather than a color resource.
         */
        public static int getColorRes(Importance i)
        {
        	int colorRes = 0;
        	
        	switch (i) {
        		case HIGH:
        			colorRes = ColorIds.importanceHigh;
        			break;
        		case MEDIUM:
        			colorRes = ColorIds.importanceMedium;
        			break;
        		case LOW:
        			colorRes = ColorIds.importanceLow;
        			break;
        	}
        	
        	return colorRes;
        }

        /**
         * Only the first character counts and the match is case-sensitive: "High" gives HIGH, but
         * "h", "X" or "" give UNDEFINED.
         */
        public static Importance fromCode(String importanceCode)
        {
        	Importance i = UNDEFINED;
        	
        	if (importanceCode.isEmpty()) {
        		return i;
        	}
        	
        	char c = importanceCode.charAt(0);
        	
        	switch (c) {
        		case 'H' :
        			i = HIGH;
        			break;
        		case 'M' :
        			i = MEDIUM;
        			break;
        		case 'L' :
        			i = LOW;
        			break;
        	}
        	
        	return i;
        }

        /**
         * Starts with the undefined label, so UNDEFINED keeps it.
         */
        public static int getLabelResId(Importance importance)
        {
        	int labelResId = ResourceIds.importanceUndefinedLabel;
        	
        	switch (importance) {
        		case HIGH:
        			labelResId = ResourceIds.importanceHighLabel;
        			break;
        			
        		case MEDIUM:
        			labelResId = ResourceIds.importanceMediumLabel;
        			break;
        			
        		case LOW:
        			labelResId = ResourceIds.importanceLowLabel;
        			break;
        	}
        	
        	return labelResId;
        }

        /**
         * Resolves the label text through the given context's resources.
         */
        public String getLabel(Context context)
        {
        	return context.getResources().getString(Importance.getLabelResId(this));
        }
}

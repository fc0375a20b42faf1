/*
 * Enumerates trend categories, each tagged with an int code, and maps codes back to constants
 * through a static map that each constant adds itself to while it is built.
 */
package com.veldefen.core.api.sws;

import java.util.HashMap;
import java.util.Map;

public enum AnalysisTrend {

	ALL                            (0), 
	TREND_CHANGE                   (1), 
	TREND_CHANGE_BULLISH_TO_BEARISH(2), 
	TREND_CHANGE_BEARISH_TO_BULLISH(3), 
	BULLISH                        (4), 
	BEARISH                        (5), 
	NEUTRAL                        (6);

	public int type;

	AnalysisTrend(int type) {
		this.type = type;
		// Goes through the getter because the static map field is still null while the constants
		// are built.
		getTypeLookup().put(type, this);
	}

	public static synchronized Map<Integer, AnalysisTrend> getTypeLookup() {
		if(typeLookup == null) {
			typeLookup = new HashMap<Integer, AnalysisTrend>();
		}
		return typeLookup;
	}

    /**
     * Returns null for a code with no constant, for example fromType(7).
     */
    public static AnalysisTrend fromType(int type) {
        return typeLookup.get(type);
    }
    
	// No initializer: it would run after the constants and clear the lookup they filled.
	public static Map<Integer, AnalysisTrend> typeLookup;

}

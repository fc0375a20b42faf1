/*
 * Enumerates filter kinds with int codes and resolves codes back to constants through a static map
 * that each constant's constructor fills.
 */
package com.veldefen.core.api.sws;

import java.util.HashMap;
import java.util.Map;

public enum PushSourceFilterType {

	INSTRUMENT  (0),
	KEYWORD     (1),
	SECURITY    (2),
	MARKET      (3),
	COUNTRY     (4),
	ANALYSIS    (5),
	SIGNAL      (6),
	COMPOSITION (100);

	public int type;

	PushSourceFilterType(int type) {
		this.type = type;
		// Uses the getter, since the map field is still null while the constants are built.
		getTypeLookup().put(type, this);
	}

	public static synchronized Map<Integer, PushSourceFilterType> getTypeLookup() {
		if(typeLookup == null) {
			typeLookup = new HashMap<Integer, PushSourceFilterType>();
		}
		return typeLookup;
	}

    /**
     * Codes are not contiguous: fromType(100) gives COMPOSITION, while fromType(7) gives null.
     */
    public static PushSourceFilterType fromType(int type) {
        return typeLookup.get(type);
    }
    
	// No initializer: it would run after the constants and clear the lookup they filled.
	public static Map<Integer, PushSourceFilterType> typeLookup;

}

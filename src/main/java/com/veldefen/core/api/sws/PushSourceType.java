package com.veldefen.core.api.sws;

import java.util.HashMap;
import java.util.Map;

public enum PushSourceType {

	GROUP  (0),
	NEWS    (1),
	TRADING   (2);

	public int type;

	PushSourceType(int type) {
		this.type = type;
		// Registers by code as the constant is built. fromType returns null for any code other
		// than 0, 1 or 2.
		getTypeLookup().put(type, this);
	}

	public static synchronized Map<Integer, PushSourceType> getTypeLookup() {
		if(typeLookup == null) {
			typeLookup = new HashMap<Integer, PushSourceType>();
		}
		return typeLookup;
	}

    public static PushSourceType fromType(int type) {
        return typeLookup.get(type);
    }
    
	// No initializer: it would run after the constants and clear the lookup they filled.
	public static Map<Integer, PushSourceType> typeLookup;

}

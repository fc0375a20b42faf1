package com.veldefen.core.api.sws;

import java.util.HashMap;
import java.util.Map;

public enum PushSourceVersion {

	/**
	 * Codes here are separate from PushSourceType: NEWS is 0 here and 1 there.
	 */
	NEWS    (0),
	SIGNALS  (1),
	ANALYSES (2);
    
	public int version;
	
	PushSourceVersion(int version) {
		this.version = version;
		getVersionLookup().put(version, this);
    }

	public static synchronized Map<Integer, PushSourceVersion> getVersionLookup() {
		if(versionLookup == null) {
			versionLookup = new HashMap<Integer, PushSourceVersion>();
		}
		return versionLookup;
	}

    /**
     * Looks up by the version code and returns null for an unknown one, e.g. 3.
     */
    public static PushSourceVersion fromVersion(int type) {
        return versionLookup.get(type);
    }
    
	// No initializer: it would run after the constants and clear the lookup they filled.
	public static Map<Integer, PushSourceVersion> versionLookup;

}

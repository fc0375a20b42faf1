/*
 * Pairs an analysis type with a checkTarget flag; equality and hash use exactly these two.
 */
package com.veldefen.datastorage.notifications;

import java.io.Serializable;

public class PushSourceAnalysisOption implements Serializable {
	private static final long serialVersionUID = 8923925023348613929L;
	
	public int type = -1;
	public boolean checkTarget;
	
	public void setCheckTarget(boolean checkTarget) {
		this.checkTarget = checkTarget;
	}
	public void setType(int type) {
		this.type = type;
	}
	
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		
		if (obj == null || PushSourceAnalysisOption.class != obj.getClass()) {
			return false;
		}
		
		final PushSourceAnalysisOption compObj = (PushSourceAnalysisOption) obj;
		if (type != compObj.type) {
			return false;
		}
		
		if (checkTarget != compObj.checkTarget) {
			return false;
		}
		
		return true;
	}

	@Override
	public int hashCode() {
		// Example: type 2 with checkTarget true hashes to 63; a fresh option (type -1, false)
		// hashes to -31.
		return 31 * type + (checkTarget ? 1 : 0);
	}

}

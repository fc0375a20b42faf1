/*
 * A named market whose MIC list is set after construction.
 */
package com.veldefen.datastorage.notifications;

import java.io.Serializable;

public class PushSourceFilterMarket implements Serializable {
	public String name;
	public String[] mics;
	public PushSourceFilterMarket(String name) {
		this.name = name;
	}
	
	public void setMics(String[] mics) {
		this.mics = mics;
	}
}

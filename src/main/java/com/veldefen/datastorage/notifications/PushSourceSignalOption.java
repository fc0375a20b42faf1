/*
 * Holds a single trend number for a signal option.
 */
package com.veldefen.datastorage.notifications;

import java.io.Serializable;

public class PushSourceSignalOption implements Serializable {
	public int trend;

	public void setTrend(int trend) {
		this.trend = trend;
	}

}

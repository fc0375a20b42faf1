/*
 * Serializable holder, referenced from PushSourceFilterDefinition, for a list of AnalysisTrend
 * values; it stays null until setSignalTrend is called.
 */
package com.veldefen.core.api.sws;

import java.io.Serializable;
import java.util.List;

public class SignalOptionDefinition implements Serializable {

    public static final long serialVersionUID = 1L;
    public List<AnalysisTrend> signalTrend;
	
	public void setSignalTrend(List<AnalysisTrend> signalTrend) {
		this.signalTrend = signalTrend;
	}
	
}

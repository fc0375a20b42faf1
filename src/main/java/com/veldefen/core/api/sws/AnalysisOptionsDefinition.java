/*
 * Serializable holder pairing a list of AnalysisTrend values with a checkTarget flag; both fields
 * are public and also set through plain setters.
 */
package com.veldefen.core.api.sws;

import java.io.Serializable;
import java.util.List;

public class AnalysisOptionsDefinition implements Serializable {

    public static final long serialVersionUID = 1L;
	public List<AnalysisTrend> analysisTrend;
	public boolean checkTarget;

	public void setAnalysisTrend(List<AnalysisTrend> analysisTrend) {
		this.analysisTrend = analysisTrend;
	}

	public void setCheckTarget(boolean checkTarget) {
		this.checkTarget = checkTarget;
	}

}

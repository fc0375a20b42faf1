/*
 * Serializable definition of one filter. The constructor fixes its id, name and
 * PushSourceFilterType. The remaining criteria, such as security type codes, countries, keywords,
 * instruments, index constituents, markets and analysis or signal options, are attached through
 * setters. A criterion that was never set is null rather than an empty list.
 */
package com.veldefen.core.api.sws;

import java.io.Serializable;
import java.util.List;

public class PushSourceFilterDefinition implements Serializable {

    public static final long serialVersionUID = 1L;
	public int filterId;
	public String filterName;
	public PushSourceFilterType filterType;
	/**
	 * The array reference is stored as passed, so later changes to the caller's array show through
	 * here.
	 */
	public int[] securityTypes;
	public List<String> instrumentDirectories;
	public List<String> countries;
	public List<String> keywords;
	public List<PushSourceFilterInstrument> instruments;
	public List<PushSourceFilterInstrument> constituentIndexes;
	public List<PushSourceFilterMarket> markets;
	/**
	 * A single options object rather than a list, unlike most other criteria here.
	 */
	public AnalysisOptionsDefinition analysisOptionsDefinition;
	public List<String> nftaInstrumentRequests;
	public SignalOptionDefinition signalOptionDefinition;

	/**
	 * Nothing ties filterType to which criteria are filled; for example, a MARKET filter can still
	 * carry keywords.
	 */
	public PushSourceFilterDefinition(int filterId, String filterName, PushSourceFilterType filterType) {
		this.filterId = filterId;
		this.filterName = filterName;
		this.filterType = filterType;
	}

	public void setAnalysisOptionsDefinition(AnalysisOptionsDefinition analysisOptionsDefinition) {
		this.analysisOptionsDefinition = analysisOptionsDefinition;
	}

	public void setConstituentIndexes(List<PushSourceFilterInstrument> constituentIndexes) {
		this.constituentIndexes = constituentIndexes;
	}

	public void setCountries(List<String> countries) {
		this.countries = countries;
	}

	public void setInstrumentDirectories(List<String> instrumentDirectories) {
		this.instrumentDirectories = instrumentDirectories;
	}

	public void setInstruments(List<PushSourceFilterInstrument> instruments) {
		this.instruments = instruments;
	}

	public void setKeywords(List<String> keywords) {
		this.keywords = keywords;
	}

	public void setMarkets(List<PushSourceFilterMarket> markets) {
		this.markets = markets;
	}

	public void setNftaInstrumentRequests(List<String> nftaInstrumentRequests) {
		this.nftaInstrumentRequests = nftaInstrumentRequests;
	}

	public void setSecurityTypes(int[] securityTypes) {
		this.securityTypes = securityTypes;
	}

	public void setSignalOptionDefinition(SignalOptionDefinition signalOptionDefinition) {
		this.signalOptionDefinition = signalOptionDefinition;
	}
	
}

/*
 * Plain holder for one push filter's settings: lists of keywords, markets, security types,
 * instruments, countries, signal and analysis options, plus active and locked states and ids. Each
 * of the five exclude flags sits beside the list on the same subject. It defines no equals or
 * hashCode, so two instances compare by identity, also inside DevicePushSourceStatus's
 * Arrays.equals.
 */
package com.veldefen.datastorage.notifications;

import java.io.Serializable;

public class PushSourceFilter implements Serializable {
	public String name;
	public boolean locked; 
	public String[] keywords;
	public PushSourceFilterMarket[] markets;
	public int[] securityType;
	public PushSourceSignalOption[] signalOptions;
	public int type;
	public boolean active;
	public PushSourceFilterInstrument[] instruments;
	public PushSourceAnalysisOption[] analysisOptions;
	public String[] countries;
	public boolean excludeCountriesFlag;
	public boolean excludeInstrumentsFlag;
	public boolean excludeKeywordsFlag;
	public boolean excludeSecurityTypesFlag;
	public boolean exludeMarketsFlag;
	/**
	 * Has no setter and is assigned through the public field.
	 */
	public int userAction;
	public int filterDefId;
	public int filterId;
	
	/**
	 * Only the name is set here; every array stays null until its setter is called.
	 */
	public PushSourceFilter(String name) {
		this.name = name;
	}
	public void setLocked(boolean locked) {
		this.locked = locked;
	}
	public void setMarkets(PushSourceFilterMarket[] markets) {
		this.markets = markets;
	}
	public void setSecurityType(int[] securityType) {
		this.securityType = securityType;
	}
	public void setSignalOptions(PushSourceSignalOption[] signalOptions) {
		this.signalOptions = signalOptions;
	}
	public void setType(int type) {
		this.type = type;
	}
	public void setActive(boolean active) {
		this.active = active;
	}
	public void setAnalysisOptions(PushSourceAnalysisOption[] analysisOptions) {
		this.analysisOptions = analysisOptions;
	}
	public void setCountries(String[] countries) {
		this.countries = countries;
	}
	public void setExcludeCountriesFlag(boolean excludeCountriesFlag) {
		this.excludeCountriesFlag = excludeCountriesFlag;
	}
	public void setExcludeInstrumentsFlag(boolean excludeInstrumentsFlag) {
		this.excludeInstrumentsFlag = excludeInstrumentsFlag;
	}
	public void setExcludeKeywordsFlag(boolean excludeKeywordsFlag) {
		this.excludeKeywordsFlag = excludeKeywordsFlag;
	}
	public void setExcludeSecurityTypesFlag(boolean excludeSecurityTypesFlag) {
		this.excludeSecurityTypesFlag = excludeSecurityTypesFlag;
	}
	/**
	 * Writes the field spelled exludeMarketsFlag.
	 */
	public void setExcludeMarketsFlag(boolean exludeMarketsFlag) {
		this.exludeMarketsFlag = exludeMarketsFlag;
	}
	public void setFilterDefId(int filterDefId) {
		this.filterDefId = filterDefId;
	}
	public void setFilterId(int filterId) {
		this.filterId = filterId;
	}
	public void setInstruments(PushSourceFilterInstrument[] instruments) {
		this.instruments = instruments;
	}
	public void setKeywords(String[] keywords) {
		this.keywords = keywords;
	}
}

/*
 * Identifies one instrument by name, MIC, ticker, ISIN and RIC, and compares instruments on all
 * five strings with nulls allowed.
 */
package com.veldefen.datastorage.notifications;

import java.io.Serializable;

public class PushSourceFilterInstrument implements Serializable {
	public String name;
	public String mic;
	public String ticker;
	public String isin;
	public String ric;
	public void setIsin(String isin) {
		this.isin = isin;
	}
	public void setMic(String mic) {
		this.mic = mic;
	}
	public void setName(String name) {
		this.name = name;
	}
	
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}

		// Uses instanceof rather than an exact class check, so a subclass instance can compare
		// equal.
		if (!(obj instanceof PushSourceFilterInstrument)) {
			return false;
		}

		final PushSourceFilterInstrument compObj = (PushSourceFilterInstrument) obj;

		if (name != null ? !name.equals(compObj.name) : compObj.name != null) {
			return false;
		}

		if (mic != null ? !mic.equals(compObj.mic) : compObj.mic != null) {
			return false;
		}

		if (ticker != null ? !ticker.equals(compObj.ticker)
				: compObj.ticker != null) {
			return false;
		}
		
		if (isin != null ? !isin.equals(compObj.isin)
				: compObj.isin != null) {
			return false;
		}
		
		if (ric != null ? !ric.equals(compObj.ric)
				: compObj.ric != null) {
			return false;
		}
		
		return true;
	}
	public void setRic(String ric) {
		this.ric = ric;
	}
	public void setTicker(String ticker) {
		this.ticker = ticker;
	}
	@Override
	public int hashCode() {
		// Folds the same five fields in the same order as equals; null fields add 0, so an
		// instrument with all fields null hashes to 0.
		int result = (name != null ? name.hashCode() : 0);
		result = 31 * result + (mic != null ? mic.hashCode() : 0);
		result = 31 * result + (ticker != null ? ticker.hashCode() : 0);
		result = 31 * result + (isin != null ? isin.hashCode() : 0);
		result = 31 * result + (ric != null ? ric.hashCode() : 0);
		return result;
	}
}

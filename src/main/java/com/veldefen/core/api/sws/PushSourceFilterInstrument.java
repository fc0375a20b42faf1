/*
 * Serializable instrument reference holding a name and four code strings: ric, mic, ticker and
 * isin. Its identity rests on the four codes only. equals compares them pairwise through
 * valuesMatch, which treats null and "N/A" as the same, and hashCode follows the same rule. clone
 * builds a new instance that copies all five strings.
 */
package com.veldefen.core.api.sws;

import java.io.Serializable;

public class PushSourceFilterInstrument implements Serializable {

    public static final long serialVersionUID = 1L;
	
	public String ric;
	public String name;
	public String mic;
	public String ticker;
	public String isin;

	public PushSourceFilterInstrument(String name) {
		this.name = name;
	}

    // "N/A" on one side matches a missing value on the other.
    public static boolean valuesMatch(String source, String target) {
    	if(source == null && target == null) {
    		return true;
    	} else {
    		// Example: (null, "N/A") and ("N/A", null) match, (null, "X") does not, and ("N/A",
    		// "N/A") matches by equality below; the null test on the left side keeps equals from
    		// running on null.
    		if(source == null && target.equals("N/A") ||
    		   target == null && source.equals("N/A")) {
    			return true;
    		}
    		
    		if(source != null && target != null) {
    			return source.equals(target);
    		}
    		
    		// Reached only when exactly one side is null and the other side is not "N/A".
    		return false;
    	}
    }

    public String getIsin() {
		return isin;
	}

    @Override
	public Object clone() {
		PushSourceFilterInstrument pushSourceFilterInstrument = new PushSourceFilterInstrument(name);
		pushSourceFilterInstrument.isin = isin;
		pushSourceFilterInstrument.mic = mic;
		pushSourceFilterInstrument.ric = ric;
		pushSourceFilterInstrument.ticker = ticker;
		return pushSourceFilterInstrument;
	}

	public String getMic() {
		return mic;
	}

	@Override
	public boolean equals(Object obj) {
		if(obj == null) {
			return false;
		} else {
			if( !(obj instanceof PushSourceFilterInstrument)) {
				return false;
			} else {
				PushSourceFilterInstrument pushSourceFilterInstrument = (PushSourceFilterInstrument)obj;
				
				// Checks run in the order ric, mic, ticker, isin and stop at the first mismatch.
				// The name is not compared, so instruments with different names but matching codes
				// are equal.
				boolean a = valuesMatch(getRic(), pushSourceFilterInstrument.getRic());
				
				if(a) {
					a = a && valuesMatch(getMic(), pushSourceFilterInstrument.getMic());
					if(a) {
						a = a && valuesMatch(getTicker(), pushSourceFilterInstrument.getTicker());
						if(a) {
							a = a && valuesMatch(getIsin(), pushSourceFilterInstrument.getIsin());
						}
					}
				}
				
				return a;
			}
		}
	}

	/**
	 * A missing value hashes like "N/A", so instruments that are equal under valuesMatch hash alike.
	 */
	@Override
	public int hashCode() {
		int h = 17;
		for(String v : new String[] { getRic(), getMic(), getTicker(), getIsin() }) {
			h = 31 * h + (v == null ? "N/A" : v).hashCode();
		}
		return h;
	}

	public String getRic() {
		return ric;
	}

	public String getTicker() {
		return ticker;
	}
	
	public void setIsin(String isin) {
		this.isin = isin;
	}

	public void setMic(String mic) {
		this.mic = mic;
	}

	public void setRic(String ric) {
		this.ric = ric;
	}

	public void setTicker(String ticker) {
		this.ticker = ticker;
	}
}

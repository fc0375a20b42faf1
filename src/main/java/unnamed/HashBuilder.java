/*
 * Accumulates a 31-based hash over appended values in call order, the same scheme ChartSeriesKey
 * applies by hand.
 */
package unnamed;

public class HashBuilder {

	public static int PRIME = 31;
	public int hash = 1;
	
	public HashBuilder appendHash(Object value) {
		hash = PRIME * hash
				+ ((value == null) ? 0 : value.hashCode());
		return this;
	}
	
	public int getHash() {
		return hash;
	}
	
	public final HashBuilder appendBoolean(boolean value) {
		// true adds 1 and false adds 0; for example, appendBoolean(true) on a fresh builder gives
		// 31*1+1 = 32.
		hash = PRIME * hash + (value ? 1 : 0); 
		return this;
	}
	
}

/*
 * Holds one instrument's quote figures along with its code, label, precision and enabled flag. The
 * price fields start as NaN until they are set. copy produces an independent snapshot of every
 * field declared here. countDecimals and maxDecimals work out how many decimal digits are needed
 * to show the quote's prices.
 */
package unnamed;

/**
 * A quote holding high, low, open, close, bid, ask and last values.
 */
public class DecimalQuote extends BaseChannel {
	/**
	 * NaN marks a price that has not been set, and countDecimals gives 0 for it.
	 */
	public double high = Double.NaN, low = Double.NaN, open = Double.NaN, close = Double.NaN, bid = 
			Double.NaN,
			ask = Double.NaN, last = Double.NaN;
	public int precision;
	public int decimals = 0;
	
	public String code = null, label = null;
	
	public boolean enabled = true;
	
	public DecimalQuote(int precision) {
		super((byte) 18);
		this.precision = precision;
	}
	
	/**
	 * @return the number of trailing digits in the string form of the value
	 */
	public final int countDecimals(final double i) {
		// Walks backwards from the end of Double.toString and counts digits until it reaches a
		// non-digit. For example, 1.25 becomes "1.25", which gives 2.
		int number = 0;
		String numStr = Double.toString(i);
		final int strLen = numStr.length();
		for (int j = 0; j < strLen; number++) {
			if (Character.isDigit(numStr.charAt(strLen - 1 - number))) {
				// skip digits
			} else {
				break;
			}
		}
		return number;
	}
	
	/**
	 * Runs under the instance lock, so the fields are copied together against other synchronized
	 * callers.
	 */
	synchronized public DecimalQuote copy() {
		DecimalQuote quote = new DecimalQuote(precision);
		quote.enabled = enabled;
		quote.close = close;
		quote.decimals = decimals;
		quote.open = open;
		quote.low = low;
		quote.high = high;
		quote.bid = bid;
		quote.ask = ask;
		quote.last = last;
		quote.code = code;
		quote.label = label;
		quote.precision = precision;
		return quote;
	}
	
	/**
	 * Takes the largest countDecimals result among open, bid, ask and last. For example, open 1.5
	 * with bid 1.25 gives 2.
	 */
	public int maxDecimals() {
		int nValues[] = new int[4];
		nValues[0] = countDecimals(open);
		nValues[1] = countDecimals(bid);
		nValues[2] = countDecimals(ask);
		nValues[3] = countDecimals(last);
		int maxValue = nValues[0];
		for (int i = 1; i < nValues.length; i++) {
			if (nValues[i] > maxValue) {
				maxValue = nValues[i];
			}
		}
		
		return maxValue;
	}

	public int getPrecision() {
		return precision;
	}
	
	
}

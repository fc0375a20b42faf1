package unnamed;

/**
 * Array helpers of the studies, which keep their results in arrays reused between updates.
 */
public class ArrayMath {

	/**
	 * An output array for a result as long as source plus extra: reuse itself when it is long
	 * enough, else a longer copy of it, so that values computed before stay in place.
	 */
	public static double[] ensureCapacity(double[] source, double[] reuse, int extra) {
		int length = (source == null ? 0 : source.length) + extra;
		if (reuse != null && reuse.length >= length)
			return reuse;
		double[] out = new double[length];
		if (reuse != null)
			System.arraycopy(reuse, 0, out, 0, reuse.length);
		return out;
	}

	/**
	 * Donchian channel over period points, written for indexes begin to end-1: lowest low and
	 * highest high of the points i-period+1 to i. Indexes before the first full period, which
	 * starts at sourceStart, are NaN. Returns {lower, upper}.
	 */
	public static double[][] computeChannel(double[] high, double[] low, int sourceStart, int begin, int end,
			int period, double[] lower, double[] upper) {
		lower = ensureCapacity(low, lower, 0);
		upper = ensureCapacity(high, upper, 0);
		int first = sourceStart + period - 1;
		for (int i = begin; i < end; i++) {
			if (i < first) {
				lower[i] = Double.NaN;
				upper[i] = Double.NaN;
				continue;
			}
			double lo = Double.MAX_VALUE;
			double hi = -Double.MAX_VALUE;
			for (int j = i - period + 1; j <= i; j++) {
				lo = Math.min(lo, low[j]);
				hi = Math.max(hi, high[j]);
			}
			lower[i] = lo;
			upper[i] = hi;
		}
		return new double[][]{lower, upper};
	}
}

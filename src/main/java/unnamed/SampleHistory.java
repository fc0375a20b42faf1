package unnamed;

/**
 * Holds ring buffers of sample values for series construction purposes
 */
public class SampleHistory extends BaseChannel {

	/** Current quotes array */
	public double[] quotes = null;
	public double[] average = null;
	/** Current Channel contained in this history */
	public int channel = -1;
	/* Current open values array */
	public double[] open = null;
	/* Current maximum values array */
	public double[] max = null;
	/* Current minimum values array */
	public double[] min = null;
	/** Current following array */
	public double[] following = null;
	/* Current accumulated values array */
	public double[] accumulate = null;
	/* The current decimal place */
	public int decimals = 2;
	/* The array of date/time labels */
	public String[] datetime = null;
	/* The array of string labels */
	public String[] strings = null;
	/** The number of items in the current arrays */
	public int capacity = 0;
	/** The index of the last Sample added to the arrays */
	public int headIndex;
	/** The number of filled positions in the arrays */
	public int tailIndex;
	/** The Sample source id */
	public int source;

	public SampleHistory(int source, int size) {
		super((byte) 4);
		this.capacity = size;
		this.headIndex = -1;
		this.tailIndex = -1;
		this.source = source;
	}

	/**
	 * Returns a copy of the requested series, oldest value first
	 */
	public synchronized double[] getSeries(int index) {
		// Series codes run from 100 to 106. An unknown code, or a series never set, returns null.
		double[] array = null;
		switch (index) {
			case 104:
				array = quotes;
				break;
			case 100:
				array = average;
				break;
			case 101:
				array = open;
				break;
			case 102:
				array = max;
				break;
			case 103:
				array = min;
				break;
			case 105:
				array = accumulate;
				break;
			case 106:
				array = following;
				break;
		}
		if (array == null) {
			return null;
		}
		// The buffer has wrapped and the oldest value is at headIndex + 1. With capacity 5 and
		// headIndex 1, slots 2 to 4 are copied first, then 0 to 1.
		if (tailIndex >= capacity && headIndex < capacity - 1) {
			double[] workArray = new double[capacity];
			System.arraycopy(array, headIndex + 1, workArray, 0, capacity - 1
					- headIndex);
			System.arraycopy(array, 0, workArray, capacity - 1 - headIndex,
					headIndex + 1);
			return workArray;
		} else {
			// Here the slots are already in order. Before any data headIndex is -1, which gives an
			// empty array.
			double[] workArray = new double[headIndex + 1];
			System.arraycopy(array, 0, workArray, 0, headIndex + 1);
			return workArray;
		}
	}

	/**
	 * @return the decimals
	 */
	public int getPrecision() {
		return decimals;
	}

	public int getChannel() {
		return this.channel;
	}

	public int getSourceId() {
		return this.source;
	}

	/**
	 * Advances the headIndex, crossing the limit of the array back to the
	 * initial position
	 */
	public final void advanceIndex() {
		// Once the head wraps, tailIndex stays at capacity to mark the buffer full.
		headIndex++;
		if (headIndex >= capacity) {
			tailIndex = capacity;
			headIndex = 0;
		} else {
			if (tailIndex < capacity) {
				tailIndex++;
			}
		}
	}

	/**
	 * Each call replaces the series with a new array, keeps only the newest capacity values and
	 * resets both indexes. With capacity 100 and 150 values, headIndex becomes 99.
	 */
	public synchronized void setSeries(short series, double[] array) {
		double[] workArray = null;
		switch (series) {
			case 104:
				quotes = new double[capacity];
				workArray = quotes;
				break;
			case 100:
				average = new double[capacity];
				workArray = average;
				// The channel is taken from the last average value only while it is unset.
				if(channel == -1 && array.length >= 1) {
					channel = (int)array[array.length-1];
				}
				break;
			case 101:
				open = new double[capacity];
				workArray = open;
				break;
			case 102:
				max = new double[capacity];
				workArray = max;
				break;
			case 103:
				min = new double[capacity];
				workArray = min;
				break;
			case 105:
				accumulate = new double[capacity];
				workArray = accumulate;
				break;
			case 106:
				following = new double[capacity];
				workArray = following;
				break;
			default:
				return;
		}
		if (array.length > capacity) {
			System.arraycopy(array, array.length - capacity, workArray, 0,
					capacity);
			headIndex = capacity - 1;
			tailIndex = capacity;
		} else {
			System.arraycopy(array, 0, workArray, 0, array.length);
			headIndex = array.length - 1;
			tailIndex = array.length;
		}
	}

	public void setPrecision(int precision) {
		// Precision only grows; a smaller value is ignored.
		if (this.decimals < precision) {
			this.decimals = precision;
		}
	}

	public void setStrings(short labels, String[] array) {
		String[] workArray = null;
		switch (labels) {
			case 107:
				datetime = new String[capacity];
				workArray = datetime;
				break;
			case 108:
				strings = new String[capacity];
				workArray = strings;
				break;
			default:
				return;
		}
		if (array.length > capacity) {
			System.arraycopy(array, array.length - capacity, workArray, 0,
					capacity);
			headIndex = capacity - 1;
			tailIndex = capacity;
		} else {
			System.arraycopy(array, 0, workArray, 0, array.length);
			headIndex = array.length - 1;
			tailIndex = array.length;
		}
	}

	/**
	 * Needs average and quotes set and headIndex at least 0, because the current slot is read
	 * before anything advances.
	 */
	public synchronized void addSample(DecimalQuote sample) {
		// a repeated close value updates the current slot instead of starting a new one
		if (sample.close == average[headIndex]) {
			sample.enabled = false;
		}

		// A new slot seeds open, max and min with the open value and resets accumulate. A merged
		// sample only widens max and min.
		if (sample.enabled) {
			advanceIndex();
			if (open != null) {
				open[headIndex] = sample.open;
			}
			if (max != null) {
				max[headIndex] = sample.open;
			}
			if (min != null) {
				min[headIndex] = sample.open;
			}
			if (accumulate != null) {
				accumulate[headIndex] = 0;
			}
		} else {
			if (max != null) {
				if (sample.open > (max[headIndex])) {
					max[headIndex] = sample.open;
				}
			}
			if (min != null) {
				if (sample.open < (min[headIndex])) {
					min[headIndex] = sample.open;
				}
			}
		}
		quotes[headIndex] = sample.open;
		channel = sample.decimals;
		if (! Double.isNaN(sample.close)) {
			average[headIndex] = sample.close;
		} else {
			average[headIndex] = sample.decimals;
		}

		if (following != null) {
			following[headIndex] = sample.low;
		}
		if (accumulate != null) {
			// Highs in the same slot add up, and the sample gets the running total: highs of 3 and
			// 4 leave 7.
			accumulate[headIndex] += sample.high;
			sample.high = accumulate[headIndex];
		}
		if (open != null) {
			// The sample leaves carrying the slot's open, max and min as bid, ask and last.
			sample.bid = open[headIndex];
		}
		if (max != null) {
			sample.ask = max[headIndex];
		}
		if (min != null) {
			sample.last = min[headIndex];
		}
		if (strings != null && sample.code != null) {
			strings[headIndex] = sample.code;
		}
		if (datetime != null && sample.label != null) {
			datetime[headIndex] = sample.label;
		}
	}
}

/*
 * Identifies a chart series by symbol and timescale so it can serve as a key in hash-based
 * collections. equals and hashCode use only those two fields. The request id, monitored flag,
 * chart and listener set can therefore change while the key sits in a map without changing its
 * identity.
 */
package unnamed;

import java.util.HashSet;
import java.util.Set;

import org.achartengine.model.HistoricalChartSeries_;

public class ChartSeriesKey {
	
	public int reqId = -1;
	public boolean monitored = false;
	public int timescale = -1;
	public String symbol = "";
	public HistoricalChartSeries_ chart;
	public Set<AlertListener> listeners = new HashSet<AlertListener>();
	
	public ChartSeriesKey(String symbol, int timescale) {
		this.symbol = symbol;
		this.timescale = timescale;
	}
	
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		
		ChartSeriesKey other = (ChartSeriesKey) obj;
		if (symbol == null) {
			if (other.symbol != null)
				return false;
		} else if (!symbol.equals(other.symbol))
			return false;
		if (timescale != other.timescale)
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Example: symbol "A" (hash 65) and timescale 5 give 31*1+65 = 96, then 96*31+5 = 2981.
		result = prime * result
				+ ((symbol == null) ? 0 : symbol.hashCode());
		result = prime * result + timescale;
		return result;
	}

	@Override
	public String toString() {
		return "Chart=[symbol=" + symbol + ", timescale=" + timescale + ", reqId=" + reqId + ", monitored=" + monitored + "] + \n";
	}
}

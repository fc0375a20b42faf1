package unnamed;

/**
 * Keeps the state of a chart that is closed (its data and view), so that it opens again as it
 * was.
 */
public interface ChartSnapshotSaver {

	void saveSnapshot(StockChart chart);
}

package unnamed;

/**
 * Marks a point of a chart view; reset removes the mark.
 */
public class ChartIndicator {

	public int index = -1;

	public void reset() {
		index = -1;
	}
}

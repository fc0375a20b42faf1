package unnamed;

/**
 * A panel shown over one side of a chart view; mode 0 hides it.
 */
public class ChartOverlay {

	public int mode;

	public void setMode(int mode) {
		this.mode = mode;
	}
}

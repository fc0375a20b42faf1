package unnamed;

/**
 * Told when a chart has been panned.
 */
public interface PanListener {

	void onPan();
}

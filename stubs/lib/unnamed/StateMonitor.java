package unnamed;

/**
 * Stand-in for Google Play services' BackgroundDetector (not served here): tells its listeners
 * when the app goes to the background or comes back.
 */
public final class StateMonitor {
	public interface Listener {
		void onStateChanged(boolean background);
	}

	public final java.util.List<Listener> listeners = new java.util.concurrent.CopyOnWriteArrayList<>();
	public boolean background;

	public void addListener(Listener listener) {
		listeners.add(listener);
	}

	public void setBackground(boolean background) {
		if (this.background != background) {
			this.background = background;
			for (Listener listener : listeners) {
				listener.onStateChanged(background);
			}
		}
	}
}

package unnamed;

import java.util.Map;

/**
 * Runnable that hands a map entry and its event type to EventBus.
 */
public final class EntryTask implements Runnable {

	public final Map.Entry entry;
	public final TypedEvent eventType;

	public EntryTask(Map.Entry entry, TypedEvent eventType) {
		this.entry = entry;
		this.eventType = eventType;
	}

	/**
	 * Wraps the entry and event type so the notification can run later as a Runnable.
	 */
	public static Runnable of(Map.Entry entry, TypedEvent eventType) {
		return new EntryTask(entry, eventType);
	}

	@Override
	public final void run() {
		EventBus.notifySubscriber(entry, eventType);
	}
}

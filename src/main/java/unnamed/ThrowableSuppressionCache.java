package unnamed;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A thread-safe cache for implementing suppressed exception handling.
 */
public final class ThrowableSuppressionCache {
	/**
	 * Maps identity references of throwables to their suppressed exceptions.
	 */
	public final ConcurrentHashMap<IdentityWeakReference, List<Throwable>> cache =
			new ConcurrentHashMap<IdentityWeakReference, List<Throwable>>(16, 0.75f, 10);

	/**
	 * Reference cleanup queue.
	 */
	public final ReferenceQueue<Throwable> referenceQueue = new ReferenceQueue<Throwable>();

	/**
	 * Gets a List of suppressed exceptions for the give exception. The
	 * suppressed exceptions are stored in a separate map based on
	 * the object's identity.
	 * @param exception the parent exception for which suppressed exceptions
	 * are retained.
	 * @param createIfMissing not used; a store is always created if not found
	 * in the cache.
	 * @return a List of suppressed exceptions for the given exception.
	 */
	public final List<Throwable> getOrCreateSuppressed(Throwable exception, boolean createIfMissing) {
		// Check for reclamation
		for (Reference<?> ref = referenceQueue.poll(); ref != null; ref = referenceQueue.poll()) {
			// Entries whose throwable has been collected are removed before each lookup.
			cache.remove(ref);
		}

		// The probe has no queue, so it is never enqueued. It serves only as a lookup key.
		final IdentityWeakReference probe = new IdentityWeakReference(exception, null);
		List<Throwable> list = cache.get(probe);

		if (list != null) {
			return list;
		} else {
			// Vector synchronizes each add, since the same list can be shared across threads.
			List<Throwable> newValue = new Vector<Throwable>(2);
			IdentityWeakReference newReference = new IdentityWeakReference(exception, referenceQueue);
			// If another thread inserted first, its list wins and newValue is discarded, so every
			// caller gets the same list.
			list = cache.putIfAbsent(newReference, newValue);
			if (list == null) {
				list = newValue;
			}
		}

		return list;
	}
}

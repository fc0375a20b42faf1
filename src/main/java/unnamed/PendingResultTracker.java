/*
 * Tracks pending results and tasks in weakly keyed maps, so entries go away once nothing else
 * holds them. The Boolean marks an entry as failable without expiry. failAll() first copies both
 * maps under their locks, then fails the chosen entries with a status outside the locks.
 * cancelPending() fails only flagged entries, while cancelAll() fails every entry with
 * CONNECTION_LOST.
 */
package unnamed;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public final class PendingResultTracker {

	public final Map<BasePendingResult<?>, Boolean> pendingResults = Collections
			.synchronizedMap(new WeakHashMap<BasePendingResult<?>, Boolean>());

	public final Map<CompletableTask<?>, Boolean> pendingObservables = Collections
			.synchronizedMap(new WeakHashMap<CompletableTask<?>, Boolean>());

	public final void failAll(boolean expired, Status failure) {
		Map<BasePendingResult<?>, Boolean> recentPending;
		// Copying a synchronized map iterates it, so the lock must be held. Failing entries from
		// the copy lets callbacks change the maps without a conflict.
		synchronized (pendingResults) {
			recentPending = new HashMap<>(pendingResults);
		}
		Map<CompletableTask<?>, Boolean> recentObservables;
		synchronized (pendingObservables) {
			recentObservables = new HashMap<>(pendingObservables);
		}

		for (
				Map.Entry<BasePendingResult<?>, Boolean> entry : recentPending
				.entrySet()
				) {
			// With expired set, every entry fails whatever its flag.
			if (expired || entry.getValue()) {
				entry.getKey().forceFailureUnlessReady(failure);
			}
		}

		for (
				Map.Entry<CompletableTask<?>, Boolean> entry : recentObservables
				.entrySet()
				) {
			if (expired || entry.getValue()) {
				entry.getKey().trySetException(new ApiException(failure));
			}
		}
	}

	public final boolean hasPending() {
		return !pendingResults.isEmpty() || !pendingObservables.isEmpty();
	}

	public final void cancelPending() {
		failAll(false, GmsStatus.FAILURE_STATUS);
	}

	public final void cancelAll() {
		failAll(true, GmsStatus.CONNECTION_LOST);
	}
}

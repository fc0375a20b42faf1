package unnamed;

import android.util.Pair;

/**
 * Passes a finished task and its key pair back to the owning RequestDeduplicator.
 */
public final class PairTask implements Continuation {

	public final RequestDeduplicator owner;
	public final Pair pair;

	public PairTask(RequestDeduplicator owner, Pair pair) {
		this.owner = owner;
		this.pair = pair;
	}

	@Override
	public final Object continueWith(Task task) throws Exception {
		// Passes the finished task to the owner, then returns it unchanged.
		owner.removeCompleted(pair, task);
		return task;
	}
}

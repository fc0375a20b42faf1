/*
 * Posted as a Runnable. Because the listener is read and called under the dispatcher's lock, a
 * listener removed before the run is never called.
 */
package unnamed;

/**
 * Runs a CompletionDispatcher's cancellation listener, unless the listener was removed.
 */
public final class CancellationNotifier implements Runnable {
    public final CompletionDispatcher owner;

    public CancellationNotifier(CompletionDispatcher owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        synchronized (CompletionDispatcher.getLock(owner)) {
            if (CompletionDispatcher.getListener(owner) != null) {
                CompletionDispatcher.getListener(owner).onCanceled();
            }
        }
    }
}

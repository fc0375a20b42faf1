/*
 * When run, passes a task's result to the listener held by a SuccessListenerHolder, holding the
 * holder's lock throughout and skipping the call when no listener is set.
 */
package unnamed;

public final class CallbackTask implements Runnable {
    public final SuccessListenerHolder owner;
    public final Task future;

    public CallbackTask(SuccessListenerHolder owner, Task future) {
        this.owner = owner;
        this.future = future;
    }

    @Override
    public final void run() {
        synchronized (SuccessListenerHolder.getLock(this.owner)) {
            if (SuccessListenerHolder.getListener(this.owner) != null) {
                SuccessListenerHolder.getListener(this.owner).onSuccess(this.future.getResult());
            }
        }
    }
}

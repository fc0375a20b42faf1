/*
 * Bridges a Task's completion to a SuccessListener. onComplete ignores tasks that did not succeed.
 * For one that did, it checks under the lock that a listener is still set, then hands a
 * CallbackTask for this holder and the task to the executor. The static accessors expose the lock
 * and the listener to other code.
 */
package unnamed;

import java.util.concurrent.Executor;

/**
 * A Task's entry for a SuccessListener: once the task has succeeded, runs the listener with
 * its result on the executor.
 */
public final class SuccessListenerHolder<TResult> implements TaskCallback<TResult> {
    public final Executor executor;
    public final Object lock = new Object();
    public SuccessListener<? super TResult> listener;

    public SuccessListenerHolder(Executor executor, SuccessListener<? super TResult> listener) {
        this.executor = executor;
        this.listener = listener;
    }

    public static Object getLock(SuccessListenerHolder<?> holder) {
        return holder.lock;
    }

    public static SuccessListener getListener(SuccessListenerHolder<?> holder) {
        return holder.listener;
    }

    @Override
    public final void onComplete(Task<TResult> task) {
        if (task.isSuccessful()) {
            // The lock guards only the null check; execute is called after the lock is released.
            synchronized (lock) {
                if (listener == null) {
                    return;
                }
            }
            executor.execute(new CallbackTask(this, task));
        }
    }
}

package unnamed;

import java.util.concurrent.Executor;

import javax.annotation.concurrent.GuardedBy;

/**
 * Forwards a completed task to the listener on the given executor.
 *
 * @param <TResult> The result type of the task
 */
public final class TaskCompleteListener<TResult> implements TaskCallback<TResult> {
    public final Executor executor;
    @GuardedBy("mLock")
    public CompletionListener<TResult> listener;
    public final Object lock = new Object();

    public TaskCompleteListener(Executor executor, CompletionListener<TResult> listener) {
        this.executor = executor;
        this.listener = listener;
    }

    /**
     * Static accessors expose the lock and listener to code outside this class.
     */
    public static Object getLock(TaskCompleteListener taskListener) {
        return taskListener.lock;
    }

    public static CompletionListener getListener(TaskCompleteListener taskListener) {
        return taskListener.listener;
    }

    /**
     * Dispatches the task to the executor unless the listener has been cleared.
     *
     * @param task the completed task
     */
    @Override
    public final void onComplete(Task<TResult> task) {
        // Only the null check holds the lock; the executor call runs outside it, so the listener
        // can be cleared after dispatch.
        synchronized (lock) {
            if (listener == null) {
                return;
            }
        }
        executor.execute(new CompletionRunnable(this, task));
    }
}

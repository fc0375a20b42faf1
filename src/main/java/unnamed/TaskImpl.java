/*
 * Holds one outcome, either a result or an exception, set once through setResult, setException or
 * their try forms. After that, the try forms return false and the plain forms throw. Callbacks
 * added before completion are queued and run on the thread that sets the outcome. Callbacks added
 * afterwards run at once on the adding thread. continueWith chains a new TaskImpl that takes
 * whatever the continuation returns or throws on the given executor. The lock guards the
 * completion state and the queue, and no callback is run while it is held.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * The Task that a CompletableTask completes: keeps the outcome and runs the waiting callbacks
 * once, when the outcome is set.
 */
public final class TaskImpl<TResult> extends Task<TResult> {
    /**
     * An Executor that posts each command to a Handler bound to the main looper;
     * addCompleteListener hands it to TaskCompleteListener.
     */
    private static final Executor MAIN_THREAD = new Executor() {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            handler.post(command);
        }
    };

    private final Object lock = new Object();
    private final List<TaskCallback<TResult>> callbacks = new ArrayList<>();
    private boolean complete;
    private TResult result;
    private Exception exception;

    @Override
    public final boolean isComplete() {
        synchronized (lock) {
            return complete;
        }
    }

    @Override
    public final boolean isSuccessful() {
        synchronized (lock) {
            // A completed task with a null exception counts as successful, even when its result is
            // null.
            return complete && exception == null;
        }
    }

    /** Nothing cancels these tasks. */
    @Override
    public final boolean isCanceled() {
        return false;
    }

    @Override
    public final TResult getResult() {
        synchronized (lock) {
            if (!complete) {
                throw new IllegalStateException("Task is not yet complete");
            }
            if (exception != null) {
                // The stored exception is wrapped, so a caller catching the failure sees a
                // RuntimeException whose cause is the original exception.
                throw new RuntimeException(exception);
            }
            return result;
        }
    }

    @Override
    public final Exception getException() {
        synchronized (lock) {
            return exception;
        }
    }

    @Override
    public final Task<TResult> addCompleteListener(CompletionListener<TResult> listener) {
        addCallback(new TaskCompleteListener<TResult>(MAIN_THREAD, listener));
        return this;
    }

    @Override
    public final <TContinuationResult> Task<TContinuationResult> continueWith(final Executor executor,
            final Continuation<TResult, TContinuationResult> continuation) {
        // The chained task is returned at once. It completes only after this task has completed
        // and the continuation has run on the executor.
        final TaskImpl<TContinuationResult> next = new TaskImpl<>();
        addCallback(new TaskCallback<TResult>() {
            @Override
            public void onComplete(final Task<TResult> task) {
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            next.setResult(continuation.continueWith(task));
                        } catch (Exception e) {
                            // Anything the continuation throws becomes the chained task's
                            // exception. This includes the RuntimeException from task.getResult()
                            // on a failed task, so a failure carries down the chain unless the
                            // continuation handles it.
                            next.setException(e);
                        }
                    }
                });
            }
        });
        return next;
    }

    /** Queues the callback, or runs it now when the task is already complete. */
    private void addCallback(TaskCallback<TResult> callback) {
        synchronized (lock) {
            if (!complete) {
                callbacks.add(callback);
                return;
            }
        }
        // Runs outside the lock so that other threads are not blocked while the callback runs.
        // Because complete never goes back to false, a callback is either queued before
        // flushCallbacks copies the list, or it is run here; it is never lost.
        callback.onComplete(this);
    }

    public final void setResult(TResult result) {
        if (!trySetResult(result)) {
            throw new IllegalStateException("Task is already complete");
        }
    }

    public final void setException(Exception e) {
        if (!trySetException(e)) {
            throw new IllegalStateException("Task is already complete");
        }
    }

    public final boolean trySetResult(TResult result) {
        synchronized (lock) {
            if (complete) {
                return false;
            }
            // Setting complete under the lock lets the first setter win; a racing second setter
            // sees it and returns false.
            complete = true;
            this.result = result;
        }
        flushCallbacks();
        return true;
    }

    public final boolean trySetException(Exception e) {
        if (e == null) {
            // Null is refused because a null exception would make the completed task look
            // successful with a null result.
            throw new NullPointerException("Exception must not be null");
        }
        synchronized (lock) {
            if (complete) {
                return false;
            }
            complete = true;
            this.exception = e;
        }
        flushCallbacks();
        return true;
    }

    private void flushCallbacks() {
        List<TaskCallback<TResult>> pending;
        synchronized (lock) {
            // The queue is copied and cleared under the lock, then run outside it, so each queued
            // callback runs once. A callback that adds another callback has it run at once, not
            // queued.
            pending = new ArrayList<>(callbacks);
            callbacks.clear();
        }
        for (TaskCallback<TResult> callback : pending) {
            callback.onComplete(this);
        }
    }
}

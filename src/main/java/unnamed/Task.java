package unnamed;

import java.util.concurrent.Executor;

/**
 * The result of an asynchronous operation that completes later, with its result or with an
 * exception; listeners and continuations run once it completes.
 */
public abstract class Task<TResult> {

    public abstract boolean isComplete();

    public abstract boolean isSuccessful();

    public abstract boolean isCanceled();

    /** The result; throws if the task has not completed or has failed. */
    public abstract TResult getResult();

    public abstract Exception getException();

    /** Calls the listener on the main thread once the task completes. */
    public abstract Task<TResult> addCompleteListener(CompletionListener<TResult> listener);

    /** A task completed with what the continuation returns for this task, run on executor. */
    public abstract <TContinuationResult> Task<TContinuationResult> continueWith(Executor executor,
            Continuation<TResult, TContinuationResult> continuation);
}

package unnamed;

/**
 * A listener entry that a Task keeps until it completes; each entry hands the completed task on
 * to its own listener on its own executor.
 */
public interface TaskCallback<TResult> {
    void onComplete(Task<TResult> task);
}

package unnamed;

/**
 * Called once a Task completes, whether it succeeded, failed or was canceled.
 */
public interface CompletionListener<TResult> {
    void onComplete(Task<TResult> task);
}

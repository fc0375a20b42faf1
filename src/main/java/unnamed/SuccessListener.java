package unnamed;

/**
 * Called with the result of a Task that succeeded.
 */
public interface SuccessListener<TResult> {
    void onSuccess(TResult result);
}

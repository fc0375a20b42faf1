/*
 * Callback that turns a completed Task into the next result.
 */
package unnamed;

public interface Continuation<TResult, TContinuationResult> {
  TContinuationResult continueWith(Task<TResult> task) throws Exception;
}

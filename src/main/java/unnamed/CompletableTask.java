package unnamed;

/**
 * Producer side of a Task. getTask returns the same instance every time.
 */
public class CompletableTask<TResult> {

    public final TaskImpl<TResult> source = new TaskImpl<>();

    public Task<TResult> getTask() {
        return source;
    }

    /**
     * Sets an error {@link Exception} as the result of the {@link Task}.
     *
     * @param e The error exception result of the {@link Task}.
     */

    public void setException(Exception e) {
        source.setException(e);
    }

    /**
     * Sets the result of the {@link Task}.
     *
     * @param result The result of the {@link Task}.
     */

    public void setResult(TResult result) {
        source.setResult(result);
    }

    /**
     * Sets an error {@link Exception} as the result of the {@link Task}.
     *
     * @param e The error exception result of the {@link Task}.
     */

    public boolean trySetException(Exception e) {
        // The try variants report the outcome through a boolean; setException and setResult return
        // nothing.
        return source.trySetException(e);
    }

    /**
     * Sets the result of the {@link Task}.
     *
     * @param result The result of the {@link Task}.
     */

    public boolean trySetResult(TResult result) {
        return source.trySetResult(result);
    }
}

package unnamed;

/**
 * Hands a result to onResponse when run, so a result that arrives on another thread can be
 * posted to the UI thread.
 */
public abstract class ResultRunnable<T> implements Runnable {

    public final T result;

    public ResultRunnable(T result) {
        this.result = result;
    }

    public abstract void onResponse(T result);

    @Override
    public final void run() {
        onResponse(result);
    }
}

package unnamed;

/**
 * Work handed to an executor that can be called off before or while it runs.
 */
public abstract class AbstractQuoteTask implements Runnable {
    public volatile boolean cancelled;

    public abstract void runTask();

    @Override
    public void run() {
        if (!cancelled) {
            runTask();
        }
    }

    public void cancel() {
        cancelled = true;
    }

    /**
     * True once the task was called off (AbstractAsyncTask then hands its result to onCancelled).
     */
    public boolean isRunning() {
        return cancelled;
    }
}

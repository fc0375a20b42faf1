package unnamed;

/**
 * A unit of background work handed to an executor. It runs runTask() once and can be cancelled;
 * the work itself polls isRunning() to stop early.
 */
public abstract class AbstractQuoteTask implements Runnable, TaskContext {

    public volatile boolean cancelled;

    public abstract void runTask();

    @Override
    public final void run() {
        if (!cancelled) {
            runTask();
        }
    }

    public void cancel() {
        this.cancelled = true;
    }

    @Override
    public boolean isRunning() {
        return !cancelled;
    }
}

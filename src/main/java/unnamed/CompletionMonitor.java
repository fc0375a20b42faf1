package unnamed;

/**
 * Counts the tasks started and finished by concurrent downloads, so that a thread can wait until
 * every started task has finished.
 */
public class CompletionMonitor {
    public int started;
    public int finished;

    public CompletionMonitor(int started, int finished) {
        this.started = started;
        this.finished = finished;
    }

    public synchronized void startTask(int count) {
        started += count;
    }

    public synchronized void finishTask(int count) {
        finished += count;
        notifyAll();
    }

    /**
     * Blocks until as many tasks finished as were started.
     */
    public synchronized void waitForCompletion() throws InterruptedException {
        while (finished < started) {
            wait();
        }
    }
}

package unnamed;

/**
 * A one-shot gate: threads that wait on it block until some thread releases it. Once released it
 * stays open.
 */
public class SyncLatch {

    public boolean released;

    public SyncLatch(boolean released) {
        this.released = released;
    }

    public synchronized void release() {
        released = true;
        notifyAll();
    }

    public synchronized boolean isReleased() {
        return released;
    }

    public synchronized void await() throws InterruptedException {
        while (!released) {
            wait();
        }
    }

    /**
     * Waits at most the given milliseconds; true when the latch was released.
     */
    public synchronized boolean await(long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        long left = timeoutMillis;
        while (!released && left > 0) {
            wait(left);
            left = end - System.currentTimeMillis();
        }
        return released;
    }

    public void waitForRelease() throws InterruptedException {
        await();
    }
}

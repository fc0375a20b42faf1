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

    public void waitForRelease() throws InterruptedException {
        await();
    }
}

/*
 * Wraps a Runnable so it runs at a given thread priority. run sets the calling thread's priority
 * first and does not restore it afterwards.
 */
package unnamed;

import android.os.Process;

public final class PriorityRunnable implements Runnable {

    public final Runnable delegate;
    public final int priority;

    public PriorityRunnable(final Runnable delegate, final int priority) {
        this.delegate = delegate;

        this.priority = priority;
    }

    @Override
    public final void run() {
        Process.setThreadPriority(this.priority);

        this.delegate.run();
    }
}

/*
 * Runnable that, when run, looks up the wrapped task's id in TaskRunner.instance and starts what
 * it finds.
 */
package unnamed;

public final class WrappedRunnable implements Runnable {
    public final Task2 target;

    public WrappedRunnable(Task2 task2) {
        this.target = task2;
    }

    @Override
    public final void run() {
        TaskRunner.instance.lookup(this.target.id).start();
    }
}

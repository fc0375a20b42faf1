package unnamed;

/**
 * Runs a TaskCompleteListener's listener for a completed task, unless the listener was removed.
 */
public final class CompletionRunnable implements Runnable {
    public final TaskCompleteListener owner;
    public final Task task;

    public CompletionRunnable(TaskCompleteListener owner, Task task) {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public final void run() {
        synchronized (TaskCompleteListener.getLock(owner)) {
            if (TaskCompleteListener.getListener(owner) != null) {
                TaskCompleteListener.getListener(owner).onComplete(task);
            }
        }
    }
}

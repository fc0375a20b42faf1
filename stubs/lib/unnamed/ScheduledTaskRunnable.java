package unnamed;

/**
 * Stand-in for the runnable of Google Play services measurement's scheduled tasks (not served
 * here): when its time comes, a task that is still scheduled is unscheduled and executed.
 */
public final class ScheduledTaskRunnable implements Runnable {
    public final ScheduledTask task;
    public final ServiceContract appContext;

    public ScheduledTaskRunnable(ScheduledTask task, ServiceContract appContext) {
        this.task = task;
        this.appContext = appContext;
    }

    @Override
    public void run() {
        boolean scheduled = task.isScheduled();
        ScheduledTask.clearScheduledTime(task, 0L);
        if (scheduled) {
            task.execute();
        }
    }
}

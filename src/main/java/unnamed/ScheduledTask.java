package unnamed;

import android.os.Handler;

public abstract class ScheduledTask {
  /**
   * One handler shared by every task, created lazily on the main looper.
   */
  public static volatile Handler handler;
  public final ServiceContract appContext;
  public final Runnable             task;
  public volatile long scheduledTime;

  public ScheduledTask(ServiceContract appContext)
  {
    Preconditions.requireNonNull(appContext);
    this.appContext = appContext;

          task = new ScheduledTaskRunnable(this, appContext);

  }

  public abstract void execute();

  // Clears the scheduled time; the passed value is ignored.
  public static long clearScheduledTime(ScheduledTask scheduledTask, long value)
  {
    scheduledTask.scheduledTime = 0;
    return 0;
  }
  
  /**
   * Zeroes the time first, so isScheduled() turns false before the callback is removed.
   */
  public final void cancel() {
    scheduledTime = 0;
    getHandler().removeCallbacks(task);
  }

  /**
   * Double-checked creation. volatile lets the unlocked first read see a fully built handler.
   */
  public final Handler getHandler() {
    if (handler != null) {
      return handler;
    }

    synchronized (ScheduledTask.class) {
      if (handler == null) {
        handler = new LooperHandler(appContext.getContext().getMainLooper());
      }

      return handler;
    }
  }
  
  public final boolean isScheduled() {
    return scheduledTime != 0;
  }
  
  /**
   * Cancels any pending run, then schedules this task after the given delay
   * (in milliseconds). A negative delay leaves the task unscheduled.
   * @param nonNegativeDelay the time in milliseconds from the present to wait until
   *     running the task.
   */
  public final void schedule(long nonNegativeDelay) {
    cancel();
    if (nonNegativeDelay >= 0) {
      // Records when scheduling happened, not when the task will run.
      this.scheduledTime = appContext.getClock().currentTimeMillis();

      // If the post fails, only a log entry results, and scheduledTime stays set.
      if (!getHandler().postDelayed(task, nonNegativeDelay)) {
        appContext.getLog().error().logValue("Failed to schedule delayed post. time", nonNegativeDelay);
      }
    }
  }
  
}

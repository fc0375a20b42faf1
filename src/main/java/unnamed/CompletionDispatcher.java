/*
 * Relays task completion to a cancellation listener: when a finished task is canceled and a
 * listener is set, a CancellationNotifier built from this dispatcher runs on the supplied
 * executor. The listener is read under the lock, and static accessors expose the lock and
 * listener.
 */
package unnamed;

import java.util.concurrent.Executor;

import javax.annotation.concurrent.GuardedBy;

public final class CompletionDispatcher<TResult>
  implements TaskCallback<TResult>
{
  public final Object lock = new Object();
  public final Executor executor;

  @GuardedBy("mLock")
  public CancellationListener listener;

  public CompletionDispatcher(Executor executor, CancellationListener listener)
  {
    this.executor = executor;
    this.listener = listener;
  }

  public static Object getLock(CompletionDispatcher dispatcher)
  {
    return dispatcher.lock;
  }

  public static CancellationListener getListener(CompletionDispatcher dispatcher)
  {
    return dispatcher.listener;
  }

  @Override
  public final void onComplete(Task<TResult> task)
  {
    // Completions that are not canceled are ignored.
    if (task.isCanceled()) {
      synchronized (this.lock)
      {
        if (this.listener == null)
          return;
      }
      // Notify outside the lock so the listener runs without holding it
      this.executor.execute(new CancellationNotifier(this));
    }
  }
}

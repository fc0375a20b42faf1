/*
 * Runs one background job per task object and delivers its progress and result through a shared
 * Handler. execute calls onPreExecute on the calling thread, marks the task PENDING and hands a
 * worker to the executor. The worker marks the task RUNNING, calls doInBackground, logs any
 * exception, marks it FINISHED and posts the outcome. Progress and results are wrapped in
 * TaskResult subclasses, and their dispatch runs the matching callback on the handler's thread.
 * Status reads and writes go through the task's monitor, so they can be called from any thread.
 */
package com.veldefen.utils.ui.task;

import android.os.Handler;
import android.os.Message;

import java.util.concurrent.Executor;
import java.util.logging.Level;
import java.util.logging.Logger;

import unnamed.AbstractQuoteTask;
import unnamed.TaskContext;

public abstract class AbstractAsyncTask<ProgressType, ResultType>
{
    /**
     * Pairs a value with an error for one message; each subclass's dispatch decides which callback
     * gets them, and the shown subclasses ignore the event code.
     */
    public abstract static class TaskResult<ItemType>
    {
        public final ItemType item;
        public final Exception error;

        public TaskResult(ItemType item, Exception error)
        {
            this.item   = item;
            this.error  = error;
        };
        public abstract void dispatch(int event);
    };

    public static final Logger logger = Logger.getLogger(AbstractAsyncTask.class.getName());
    /**
     * Shared by every task; a Handler built with no arguments binds to the Looper of the thread
     * that first initializes this class, so all callbacks run there.
     */
    public static final MessageHandler handler = new MessageHandler();

    /**
     * Null until execute; once set it marks the task as started, so a second execute throws and
     * cancel is allowed.
     */
    public AbstractQuoteTask worker;
    public TaskStatus status = TaskStatus.CREATED;

    public enum TaskStatus
    {
        CREATED,
        PENDING,
        RUNNING,
        FINISHED
    };

    public static class MessageHandler extends Handler
    {
        @Override
        public final void handleMessage(Message msg)
        {
            // Every message this class sends carries a TaskResult in obj, so the cast holds for
            // its own messages.
            TaskResult taskResult = (TaskResult)msg.obj;
            taskResult.dispatch(msg.what);
        };
    };

    public final synchronized void setStatus(TaskStatus status)
    {
        this.status = status;
    };

    public final synchronized TaskStatus getStatus()
    {
        return status;
    };

    /**
     * Throws before execute; afterwards it only forwards to the worker, whose state later decides
     * between onCancelled and onPostExecute.
     */
    public final synchronized void cancel()
    {
        if (worker == null)
        {
            throw new IllegalStateException("The task has not been started.");
        }
        worker.cancel();
    };

    /**
     * The worker is never cleared, even after it finishes, so each task object can be executed
     * only once.
     */
    public final synchronized void execute(Executor executor)
    {
        if (worker != null)
        {
            throw new IllegalStateException("The task is already running.");
        }
        onPreExecute();
        status = TaskStatus.PENDING;

        final AbstractAsyncTask<ProgressType, ResultType> task = AbstractAsyncTask.this;
        worker = new AbstractQuoteTask()
        {
            @Override
            public final void runTask()
            {
                try
                {
                    updateStatus(task, TaskStatus.RUNNING);

                    ResultType result = null;
                    Exception error = null;
                    try
                    {
                        // doInBackground receives the worker itself as its TaskContext.
                        result = doInBackground(this);
                    }
                    catch (Exception ex)
                    {
                        // On failure the result stays null; the error is logged under getTaskName
                        // and still delivered with that null result.
                        error = ex;
                        getLogger().log(Level.SEVERE, getTaskName(), ex);
                    }
                    finally
                    {
                        // Runs whether doInBackground returned or threw, so the status reaches
                        // FINISHED before any result is posted.
                        updateStatus(task, TaskStatus.FINISHED);
                        // A cancelled worker delivers to onCancelled, a finished one to
                        // onPostExecute.
                        deliverResult(task, error, result, !isRunning());
                    }
                }
                catch (Throwable error)
                {
                    // Anything thrown by the status updates or the delivery escapes unchanged,
                    // checked or not.
                    throw rethrow(error);
                }
            }
        };
        // The executor picks the thread; execute returns as soon as the worker is handed off.
        executor.execute(worker);
    };

    public void onPreExecute()
    {
    };
    public void onProgressUpdate(ProgressType progress)
    {
    };
    public void onCancelled(Exception error, ResultType item)
    {
    };
    public void onPostExecute(Exception error, ResultType item)
    {
    };

    public abstract String getTaskName();
    public abstract ResultType doInBackground(TaskContext taskCtx)
        throws Exception;

    /**
     * Can be called from the worker thread; onProgressUpdate then runs on the handler's thread
     * with this value.
     */
    public final void publishProgress(ProgressType progress)
    {
        TaskResult<ProgressType> result = new TaskResult<ProgressType>(progress, null)
        {
            public void dispatch(int event)
            {
                onProgressUpdate(item);
            }
        };
        handler.obtainMessage(0, result).sendToTarget();
    };

    public final void postResult(Exception error, ResultType item, boolean isFinished)
    {
        TaskResult<ResultType> result;
        // true selects onCancelled and false selects onPostExecute; both receive the same error
        // and item.
        if (isFinished)
        {
            result = new TaskResult<ResultType>(item, error)
            {
                public void dispatch(int event)
                {
                    onCancelled(error, item);
                }
            };
        }
        else
        {
            result = new TaskResult<ResultType>(item, error)
            {
                public void dispatch(int event)
                {
                    onPostExecute(error, item);
                }
            };
        }
        handler.obtainMessage(0, result).sendToTarget();
    };

    // Rethrows any throwable without having to declare it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable e) throws T
    {
        // The cast is unchecked and erased, so the original throwable is thrown as-is; the
        // RuntimeException return type only lets callers write throw rethrow(e).
        throw (T)e;
    };

    public static Logger getLogger()
    {
        return logger;
    };

    public static void updateStatus(
        AbstractAsyncTask task,
        TaskStatus status)
    {
        task.setStatus(status);
    };

    /**
     * Called from the worker with the captured task, so the posting happens through that task's
     * postResult.
     */
    public static void deliverResult(
        AbstractAsyncTask task, Exception error, Object item, boolean isFinished)
    {
        task.postResult(error, item, isFinished);
    };
};

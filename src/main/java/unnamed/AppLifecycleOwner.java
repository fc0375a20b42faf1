/*
 * Turns per-activity callbacks into one application-wide Lifecycle, held in a LifecycleRegistry.
 * Started and resumed activities are counted. ON_START and ON_RESUME go out when a count rises to
 * one. ON_PAUSE and ON_STOP are posted 700 ms after the last activity pauses, so a resume inside
 * that window cancels them and no event is sent. Start and resume arrive through LifecycleFragment
 * callbacks, while pause and stop arrive through Application activity callbacks registered in
 * attach. install must run before any of these.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleRegistry;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

public class AppLifecycleOwner
    implements LifecycleHolder
{

    public AppLifecycleOwner()
    {
        startedCount = 0;
        resumedCount = 0;
        // Both flags start true, so the first activity's start and resume each emit an event.
        pauseSent = true;
        stopSent = true;
        registry = new LifecycleRegistry(this);
        // Posted by activityPaused. It sends pause first because dispatchStop only acts once
        // pauseSent is true.
        delayedPauseTask = new Runnable() {

            @Override
            public void run()
            {
                AppLifecycleOwner.dispatchPauseIfNeeded(AppLifecycleOwner.this);
                AppLifecycleOwner.dispatchStopIfNeeded(AppLifecycleOwner.this);
            }
        };
        activityCallbacks = new LifecycleFragment.Callbacks() {

            @Override
            public void onResumed()
            {
                activityResumed();
            }

            @Override
            public void onStarted()
            {
                activityStarted();
            }

            @Override
            public void onCreated()
            {
            }
        };
    }

    public static void dispatchPauseIfNeeded(AppLifecycleOwner owner)
    {
        owner.dispatchPause();
    }

    public static void dispatchStopIfNeeded(AppLifecycleOwner owner)
    {
        owner.dispatchStop();
    }

    public static LifecycleFragment.Callbacks getActivityCallbacks(AppLifecycleOwner owner)
    {
        return owner.activityCallbacks;
    }

    public static void install(Context context)
    {
        instance.attach(context);
    }

    public final void dispatchPause()
    {
        // Checked again here because an activity may have resumed after the task was posted.
        if(resumedCount == 0)
        {
            pauseSent = true;
            registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        }
    }

    public final void dispatchStop()
    {
        // Requiring pauseSent keeps ON_STOP behind ON_PAUSE. While a delayed pause is pending,
        // activityStopped sends nothing and the posted task later sends both.
        if(startedCount == 0 && pauseSent)
        {
            registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
            stopSent = true;
        }
    }

    @Override
    public Lifecycle getLifecycle()
    {
        return registry;
    }

    public void activityPaused()
    {
        // Example: one activity pauses, resumedCount goes from 1 to 0 and the task is posted. If
        // another activity resumes within 700 ms, activityResumed removes it.
        if(--resumedCount == 0)
            handler.postDelayed(delayedPauseTask, 700L);
    }

    public void activityResumed()
    {
        resumedCount++;
        // With pauseSent still false no ON_PAUSE went out, so dropping the pending task is enough
        // and ON_RESUME is not repeated.
        if(resumedCount == 1)
            if(pauseSent)
            {
                registry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
                pauseSent = false;
            } else
            {
                handler.removeCallbacks(delayedPauseTask);
            }
    }

    public void activityStarted()
    {
        startedCount++;
        if(startedCount == 1 && stopSent)
        {
            registry.handleLifecycleEvent(Lifecycle.Event.ON_START);
            stopSent = false;
        }
    }

    public void activityStopped()
    {
        startedCount--;
        dispatchStop();
    }

    public void attach(Context context)
    {
        // The Handler binds to the calling thread's Looper, which then runs the delayed pause
        // task.
        handler = new Handler();
        registry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        ((Application)context.getApplicationContext()).registerActivityLifecycleCallbacks(new ActivityCallbacks() {

            @Override
            public void onActivityCreated(Activity activity, Bundle bundle)
            {
                // Hooks each new activity's fragment to activityCallbacks, the route by which
                // starts and resumes reach the counters.
                LifecycleFragment.findFor(activity).setCallbacks(AppLifecycleOwner.getActivityCallbacks(AppLifecycleOwner.this));
            }

            @Override
            public void onActivityPaused(Activity activity)
            {
                activityPaused();
            }

            @Override
            public void onActivityStopped(Activity activity)
            {
                activityStopped();
            }
        });
    }

    public static final AppLifecycleOwner instance = new AppLifecycleOwner();
    public int startedCount;
    public int resumedCount;
    public boolean pauseSent;
    public boolean stopSent;
    public Handler handler;
    public final LifecycleRegistry registry;
    public Runnable delayedPauseTask;
    public LifecycleFragment.Callbacks activityCallbacks;
}

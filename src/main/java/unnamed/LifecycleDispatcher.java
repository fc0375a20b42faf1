/*
 * Feeds Android architecture-component lifecycle events and states into activities and fragments
 * that implement LifecycleRegistryOwner. registerCallbacks hooks an ActivityCallbacks into the
 * Application once per process, guarded by the static registered flag. When an activity is
 * created, its support fragment manager gets LifecycleFragmentCallbacks, which report create,
 * start and resume for each fragment. Pause, stop and destroy reach a fragment through a tagged
 * child ReportingFragment that forwards its own callbacks to its parent. When an activity saves
 * state or stops, CREATED is marked on the activity and, recursively, on its fragment tree.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleRegistryOwner;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.Collection;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicBoolean;

public class LifecycleDispatcher {
/**
 * Shared by every call to registerCallbacks; once true it stays true, so no later call registers a
 * second set of activity callbacks.
 */
public static AtomicBoolean registered = new AtomicBoolean(false);

    /**
     * One instance is registered, so the single fragmentCallbacks object serves every activity's
     * fragment manager.
     */
    public static class ActivityCallbacks extends unnamed.ActivityCallbacks {
        public final LifecycleDispatcher.LifecycleFragmentCallbacks fragmentCallbacks = new LifecycleDispatcher.LifecycleFragmentCallbacks();

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // Only FragmentActivity has a support fragment manager; the true flag asks for
            // callbacks on nested child fragments as well.
            if (activity instanceof FragmentActivity) {
                ((FragmentActivity)activity).getSupportFragmentManager().registerFragmentLifecycleCallbacks(this.fragmentCallbacks, true);
            }
            LifecycleFragment.injectInto(activity);
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            // CREATED is marked before the activity's state is saved, so owners stop counting as
            // started while their state may already be saved.
            if (activity instanceof FragmentActivity) {
                LifecycleDispatcher.dispatchState((FragmentActivity)activity, Lifecycle.State.CREATED);
            }

        }

        @Override
        public void onActivityStopped(Activity activity) {
            if (activity instanceof FragmentActivity) {
                LifecycleDispatcher.dispatchState((FragmentActivity)activity, Lifecycle.State.CREATED);
            }

        }
    }

    public static class LifecycleFragmentCallbacks extends FragmentManager.FragmentLifecycleCallbacks {
        @Override
        public void onFragmentPreCreated(FragmentManager fm, Fragment f, Bundle savedInstanceState) {
            // The event goes out for every fragment; notifyFragmentEvent ignores fragments that
            // are not LifecycleRegistryOwner.
            LifecycleDispatcher.dispatchFragmentEvent(f, Lifecycle.Event.ON_CREATE);
            if (f instanceof LifecycleRegistryOwner) {
                // The tag check keeps a fragment from getting a second ReportingFragment when
                // pre-create runs again with the child restored; the tag below must match this
                // string.
                if (f.getChildFragmentManager().findFragmentByTag("android.arch.lifecycle.LifecycleDispatcher.report_fragment_tag") == null) {
                    FragmentTransaction ft = f.getChildFragmentManager().beginTransaction();
                    String tag = "android.arch.lifecycle.LifecycleDispatcher.report_fragment_tag";
                    ft.add(new LifecycleDispatcher.ReportingFragment(), tag);
                    ft.commit();

                }
            }
        }

        @Override
        public void onFragmentResumed(FragmentManager fm, Fragment f) {
            LifecycleDispatcher.dispatchFragmentEvent(f, Lifecycle.Event.ON_RESUME);
        }

        @Override
        public void onFragmentStarted(FragmentManager fm, Fragment f) {
            LifecycleDispatcher.dispatchFragmentEvent(f, Lifecycle.Event.ON_START);
        }
    }

    /**
     * Added as a child of a LifecycleRegistryOwner fragment, so its own pause, stop and destroy
     * callbacks follow the parent's and are forwarded to it.
     */
    public static class ReportingFragment extends Fragment {
        @Override
        public void onPause() {
            super.onPause();
            this.dispatchEvent(Lifecycle.Event.ON_PAUSE);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            this.dispatchEvent(Lifecycle.Event.ON_DESTROY);
        }

        @Override
        public void onStop() {
            super.onStop();
            this.dispatchEvent(Lifecycle.Event.ON_STOP);
        }

        public void dispatchEvent(Lifecycle.Event event) {
            // When the parent is not a LifecycleRegistryOwner, notifyFragmentEvent does nothing
            // with the event.
            LifecycleDispatcher.dispatchFragmentEvent(this.getParentFragment(), event);

        }
    }

    public static void registerCallbacks(Context context) {
        // getAndSet makes check and set one atomic step, so of concurrent first calls exactly one
        // registers.
        if (!registered.getAndSet(true)) {
            // Assumes the application context is an Application, which the cast requires.
            Application application = (Application)context.getApplicationContext();
            application.registerActivityLifecycleCallbacks(new LifecycleDispatcher.ActivityCallbacks());

        }
    }

    public static void dispatchState(FragmentActivity activity, Lifecycle.State state) {
        dispatchActivityState(activity, state);

    }

    public static void dispatchFragmentEvent(Fragment f, Lifecycle.Event event) {
        notifyFragmentEvent(f, event);

    }

    public static void notifyFragmentEvent(Fragment f, Lifecycle.Event event) {
        if (f instanceof LifecycleRegistryOwner) {
            ((LifecycleRegistryOwner)f).getLifecycle().handleLifecycleEvent(event);
        }

    }

    public static void dispatchActivityState(FragmentActivity activity, Lifecycle.State state) {
        dispatchStateToObject(activity, state);
        FragmentManager fm = activity.getSupportFragmentManager();
        dispatchFragmentManagerState(fm, state);
    }

    public static void dispatchFragmentManagerState(FragmentManager fm, Lifecycle.State state) {
        Collection<Fragment> fragments = fm.getFragments();
        // A null list means there is nothing to mark, so the walk ends here.
        if (fragments == null) {
            return;
        }
        Iterator iterator = fragments.iterator();
        while(true) {
            Fragment f;
            // The inner loop skips null entries in the fragment list and returns once the iterator
            // is exhausted.
            do {
                if (!iterator.hasNext()) {
                    return;
                }

                f = (Fragment)iterator.next();
            } while(f == null);

            dispatchStateToObject(f, state);
            // Recursion reaches nested fragments at any depth, but only when isAdded() holds.
            if (f.isAdded()) {
                fm = f.getChildFragmentManager();
                dispatchFragmentManagerState(fm, state);
            }
        }
    }

    public static void dispatchStateToObject(Object obj, Lifecycle.State state) {
        // Objects that are not LifecycleRegistryOwner are left untouched.
        if (obj instanceof LifecycleRegistryOwner) {
            ((LifecycleRegistryOwner)obj).getLifecycle().markState(state);
        }

    }

}

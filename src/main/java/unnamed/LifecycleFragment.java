/*
 * Runs as a fragment inside an Activity and relays that Activity's lifecycle callbacks as
 * Lifecycle events to the Activity's registry, and the created, started and resumed stages to an
 * optional Callbacks. injectInto adds one instance under a fixed tag and findFor looks it up by
 * the same tag, so both must keep using that string. For created, started and resumed, each
 * override calls super, then the Callbacks method, then dispatchEvent; pause, stop and destroy
 * only dispatch the event.
 */
package unnamed;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleRegistry;
import android.arch.lifecycle.LifecycleRegistryOwner;
import android.os.Bundle;

public class LifecycleFragment extends Fragment {
    public Callbacks mCallbacks;

    public static LifecycleFragment findFor(Activity activity) {
        return (LifecycleFragment)activity.getFragmentManager().findFragmentByTag("android.arch.lifecycle.LifecycleDispatcher.report_fragment_tag");
    }

    public static void injectInto(Activity activity) {
        FragmentManager manager = activity.getFragmentManager();
        // Adding only when the tag is absent keeps a single instance, and
        // executePendingTransactions makes it findable by findFor right away instead of after the
        // commit runs later.
        if(manager.findFragmentByTag("android.arch.lifecycle.LifecycleDispatcher.report_fragment_tag") == null) {
            manager.beginTransaction().add(new LifecycleFragment(), "android.arch.lifecycle.LifecycleDispatcher.report_fragment_tag").commit();
            manager.executePendingTransactions();
        }

    }

    public LifecycleFragment() {
    }

    public final void dispatchEvent(Lifecycle.Event event) {
        Activity activity = this.getActivity();
        // Events go to the registry of a LifecycleRegistryOwner, or of a LifecycleHolder whose
        // lifecycle is a LifecycleRegistry; any other activity gets nothing.
        if(activity instanceof LifecycleRegistryOwner) {
            ((LifecycleRegistryOwner)activity).getLifecycle().handleLifecycleEvent(event);
        } else if(activity instanceof LifecycleHolder) {
            Lifecycle lifecycle = ((LifecycleHolder)activity).getLifecycle();
            if(lifecycle instanceof LifecycleRegistry) {
                ((LifecycleRegistry)lifecycle).handleLifecycleEvent(event);
            }
        }

    }

    public final void dispatchCreated(Callbacks callbacks) {
        if(callbacks != null) {
            callbacks.onCreated();
        }

    }

    public final void dispatchResumed(Callbacks callbacks) {
        if(callbacks != null) {
            callbacks.onResumed();
        }

    }

    public final void dispatchStarted(Callbacks callbacks) {
        if(callbacks != null) {
            callbacks.onStarted();
        }

    }

    public void setCallbacks(Callbacks callbacks) {
        this.mCallbacks = callbacks;
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        this.dispatchCreated(this.mCallbacks);
        this.dispatchEvent(Lifecycle.Event.ON_CREATE);
    }

    @Override
    public void onStart() {
        super.onStart();
        this.dispatchStarted(this.mCallbacks);
        this.dispatchEvent(Lifecycle.Event.ON_START);
    }

    @Override
    public void onResume() {
        super.onResume();
        this.dispatchResumed(this.mCallbacks);
        this.dispatchEvent(Lifecycle.Event.ON_RESUME);
    }

    @Override
    public void onPause() {
        super.onPause();
        this.dispatchEvent(Lifecycle.Event.ON_PAUSE);
    }

    @Override
    public void onStop() {
        super.onStop();
        this.dispatchEvent(Lifecycle.Event.ON_STOP);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.dispatchEvent(Lifecycle.Event.ON_DESTROY);
        // Callbacks are dropped only after ON_DESTROY has been dispatched.
        this.mCallbacks = null;
    }

    /**
     * There are no pause, stop or destroy hooks, so those stages reach only the Lifecycle.
     */
    public interface Callbacks {
        void onCreated();

        void onStarted();

        void onResumed();
    }
}

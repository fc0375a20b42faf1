/*
 * Declares the abstract contract of a fragment manager, which subclasses implement. It covers
 * finding fragments by id or tag, popping the back stack, running pending transactions, and saving
 * a fragment's state. It also covers storing fragment references in a Bundle and registering
 * observers of fragment lifecycle events. The manager passes itself as fm to every callback, so
 * one observer can tell managers apart.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.List;

public abstract class FragmentManagerBase {
    public abstract FragmentOperations getFragmentFactory();

    public abstract Fragment findFragmentById(int fragmentId);

    public abstract Fragment findFragmentByTag(String tag);

    public abstract void popBackStack(int id, int flags);

    public abstract boolean popBackStackImmediate();

    public abstract List<Fragment> getFragments();

    public abstract Fragment.SavedState saveFragmentState(Fragment fragment);

    /**
     * Every method has an empty body, so a subclass overrides only the lifecycle events it needs
     * and ignores the rest.
     */
    public static abstract class LifecycleCallbacks {
        public void onFragmentPreAttached(FragmentManagerBase fm, Fragment f, Context context) {
        }

        public void onFragmentAttached(FragmentManagerBase fm, Fragment f, Context context) {
        }

        public void onFragmentPreCreated(FragmentManagerBase fm, Fragment f,
                                         Bundle savedState) {
        }

        public void onFragmentActivityCreated(FragmentManagerBase fm, Fragment f, Bundle savedState) {
        }

        public void onFragmentViewCreated(FragmentManagerBase fm, Fragment f, View v,
                                          Bundle savedState) {
        }

        public void onFragmentStarted(FragmentManagerBase fm, Fragment f) {
        }

        public void onFragmentResumed(FragmentManagerBase fm, Fragment f) {
        }

        public void onFragmentSaveInstanceState(FragmentManagerBase fm, Fragment f, Bundle outState) {
        }

        public void onFragmentPaused(FragmentManagerBase fm, Fragment f) {
        }

        public void onFragmentCreated(FragmentManagerBase fm, Fragment f, Bundle savedState) {
        }

        public void onFragmentStopped(FragmentManagerBase fm, Fragment f) {
        }

        public void onFragmentViewDestroyed(FragmentManagerBase fm, Fragment f) {
        }

        public void onFragmentDestroyed(FragmentManagerBase fm, Fragment f) {
        }

        public void onFragmentDetached(FragmentManagerBase fm, Fragment f) {
        }
    }

    /**
     * Reports through its boolean result whether executing the pending transactions did anything;
     * the meaning of the value is left to the implementation.
     */
    public abstract boolean executePendingTransactions();

    public abstract boolean isDestroyed();

    /**
     * Callbacks added here receive LifecycleCallbacks events until passed to unregisterCallbacks
     * with the same instance.
     */
    public abstract void registerCallbacks(LifecycleCallbacks cb, boolean recursive);

    public abstract void unregisterCallbacks(LifecycleCallbacks cb);


    public interface ExecPendingListener {
        void execute();
    }

    /**
     * Pairs with getFragment: the same bundle and key given to both store and later look up a
     * fragment reference.
     */
    public abstract void putFragment(Bundle bundle, String key, Fragment fragment);

    public abstract Fragment getFragment(Bundle bundle, String key);

    public abstract boolean isStateSaved();

    public abstract void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args);
}

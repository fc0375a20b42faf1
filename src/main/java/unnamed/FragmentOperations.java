/*
 * Abstract fragment transaction steps whose add, remove, show and hide methods each return a
 * FragmentOperations, so calls can be chained before commit(); two getters report a transition
 * style and a pending count.
 */
package unnamed;

import android.support.v4.app.Fragment;

public abstract class FragmentOperations {
    public abstract FragmentOperations add(int containerViewId, Fragment fragment);

    public abstract FragmentOperations addWithTag(int containerViewId, Fragment fragment, String tag);


    public abstract FragmentOperations addFragment(Fragment fragment, String tag);

    public abstract FragmentOperations remove(Fragment fragment);

    public abstract FragmentOperations show(Fragment fragment);

    public abstract FragmentOperations hide(Fragment fragment);
    
    public abstract int getTransitionStyle();

    public abstract int getPendingCount();

    public abstract void commit();
}

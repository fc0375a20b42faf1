/*
 * Returns a fragment's ViewModelStore. It reads the store directly when the fragment is a
 * ViewModelStoreOwner; otherwise it takes it from the HolderFragment that
 * HolderFragment.holderFragmentFor supplies for that fragment.
 */
package unnamed;

import android.arch.lifecycle.HolderFragment;
import android.arch.lifecycle.ViewModelStore;
import android.arch.lifecycle.ViewModelStoreOwner;
import android.support.v4.app.Fragment;

public class FragmentControllers {
    public static ViewModelStore getController(Fragment fragment) {
        ViewModelStore controller = null;
        if (fragment instanceof ViewModelStoreOwner) {
            controller = fragment.getViewModelStore();
        } else {
            HolderFragment manager = HolderFragment.holderFragmentFor(fragment);
            controller = manager.getViewModelStore();
        }
        return controller;
    }
}

package unnamed;

import android.support.v4.app.Fragment;

public class FragmentControllers {
    /**
     * Fragments implementing ControllerOwner supply their own controller; others use their holder
     * fragment's.
     */
    public static Controller getController(Fragment fragment) {
        Controller controller = null;
        if (fragment instanceof ControllerOwner) {
            controller = fragment.getViewModelStore();
        } else {
            ControllerHolderFragment manager = ControllerHolderFragment.holderFor(fragment);
            controller = manager.getViewModelStore();
        }
        return controller;
    }
}

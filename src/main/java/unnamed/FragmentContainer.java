/*
 * Subclasses supply view lookup and a has-view check; instantiate builds fragments by class name
 * via Fragment.instantiate and can be overridden.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

public abstract class FragmentContainer {

    public abstract View onFindViewById(int viewId);

    public abstract boolean onHasView();

    public Fragment instantiate(Context context, String className, Bundle arguments) {
        return Fragment.instantiate(context, className, arguments);
    }
}

/*
 * Declares, with no behavior of its own, three operations for a subclass: adding targets,
 * replacing targets, and applying name overrides from a name-to-view map.
 */
package unnamed;

import android.view.View;

import java.util.List;
import java.util.Map;

public abstract  class TransitionImpl {
    public abstract void addTargets(List<String> targets,
                                    List<View> views, List<View> oldViews);

    public abstract void replaceTargets(List<String> targets,
                                        List<View> views, List<View> oldViews);

    public abstract void setNameOverrides(List<String> overrides, Map<String, View> source);
}

package unnamed;

import com.veldefen.ui.views.State;

/**
 * A tree node with a tri-state check box (checked, unchecked, partly checked).
 */
public interface TreeItem2 extends TreeItem {
    void setState(State state);

    State getState();
}

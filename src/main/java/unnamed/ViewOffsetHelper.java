/*
 * Tracks one vertical offset as an int, starting at zero. setOffsetFor and setOffset store the
 * given value, resetOffsetForView and resetOffset set it back to zero, and getOffset returns the
 * value stored last.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

/**
 *
 * Хранит значение текущего сдвига.
 *
 */
public class ViewOffsetHelper {

    public int verticalOffset;

    public ViewOffsetHelper(final ViewGroup owner) {}

    public int getOffset() {
        return this.verticalOffset;
    }

    public void setOffsetFor(final View view, final View controller, final int verticalOffset) {
        // Forwards with a duration of zero.
        this.setOffset(view, controller, verticalOffset, 0);
    }

    public void setOffset(final View view, final View controller, final int verticalOffset, final int duration) {
        this.verticalOffset = verticalOffset;
    }

    public void resetOffsetForView(final View view) {
        // Forwards with a duration of zero, which leaves the offset at zero.
        this.resetOffset(view, 0);
    }

    public void resetOffset(final View controlledView, final int duration) {
        this.verticalOffset = 0;
    }
}

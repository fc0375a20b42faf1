package unnamed;

import com.sungard.R;

/**
 * Ids of the dialog themes that callers read by name.
 */
public final class DialogStyles {
    public static final int FULL_SCREEN = R.style.FULL_SCREEN;
}

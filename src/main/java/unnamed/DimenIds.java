package unnamed;

import com.sungard.R;

/**
 * Ids of the dimensions that callers read by name.
 */
public final class DimenIds {
    public static final int rowHeight = R.dimen.rowHeight;
    public static final int spinnerTitleMaxEms = R.dimen.spinnerTitleMaxEms;
}

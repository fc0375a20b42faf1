package unnamed;

import com.sungard.R;

/**
 * Ids of the boolean settings that callers read by name.
 */
public final class PrefKeys {
    public static final int rateEnabled = R.bool.rateEnabled;
    public static final int showHeaderTitle = R.bool.showHeaderTitle;
    public static final int showSubtitle = R.bool.showSubtitle;
    public static final int show_forwards = R.bool.show_forwards;
}

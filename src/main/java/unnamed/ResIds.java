package unnamed;

import com.sungard.R;

/**
 * Ids of the views that callers read by name.
 */
public final class ResIds {
    public static final int itemDivider = R.id.itemDivider;
}

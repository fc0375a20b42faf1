package unnamed;

import com.sungard.R;

/**
 * Ids of the views that callers read by name.
 */
public final class ViewIds2 {
    public static final int S = R.id.S;
}

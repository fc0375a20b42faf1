package unnamed;

import com.sungard.R;

/**
 * Ids of the attributes that callers read by name.
 */
public final class DefaultAttrs {
    public static final int linearLayoutStyle = R.attr.linearLayoutStyle;
    public static final int state_partial_checked = R.attr.state_partial_checked;
    public static final int switchViewStyle = R.attr.switchViewStyle;
}

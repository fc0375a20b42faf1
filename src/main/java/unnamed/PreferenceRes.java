package unnamed;

import com.sungard.R;

/**
 * Ids of the preference screens that callers read by name.
 */
public final class PreferenceRes {
    public static final int preferences = R.xml.preferences;
}

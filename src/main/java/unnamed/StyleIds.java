package unnamed;

import com.sungard.R;

/**
 * Ids of the styles that callers read by name.
 */
public final class StyleIds {
    public static final int DialogTheme = R.style.DialogTheme;
    public static final int actionBarTitle = R.style.actionBarTitle;
    public static final int AppThemeDark = R.style.AppThemeDark;
}

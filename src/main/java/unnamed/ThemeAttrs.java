package unnamed;

import com.sungard.R;

/**
 * Ids of the theme attributes that the dialog and action bar helpers resolve by name.
 */
public final class ThemeAttrs {
    public static final int alertDialogTheme = R.attr.alertDialogTheme;
    public static final int popupTheme = R.attr.actionBarPopupTheme;
    public static final int actionBarStyle = R.attr.actionBarStyle;
}

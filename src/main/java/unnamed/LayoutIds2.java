/*
 * Layout resource id constants: one numeric id fixed in a static initializer and three named
 * layouts read from the generated R class.
 */
package unnamed;

import com.sungard.R;

public final class LayoutIds2 {

    public static final int layoutResId;

    static {
        layoutResId = 2131558775;
    }

    // Named resources that callers read.
    public static final int keyboardView = R.layout.keyboard_view;
    public static final int menuPopup = R.layout.menu_popup;
    public static final int spinnerItem = R.layout.spinner_item;
}

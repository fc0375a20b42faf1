/*
 * Exposes the app's colour resource ids as constants, so code can refer to them through this
 * class; each value is read from R.color when the class loads.
 */
package unnamed;

import com.sungard.R;

/**
 * Ids of the colours that callers read by name.
 */
public final class ColorIds {
    public static final int a = R.color.buttonText;
    public static final int dialogText = R.color.dialogText;
    /**
     * dialogText and dialog_text are separate resources, so these two constants hold different
     * ids.
     */
    public static final int dialog_text = R.color.dialog_text;
    public static final int importanceHigh = R.color.importanceHigh;
    public static final int importanceLow = R.color.importanceLow;
    public static final int importanceMedium = R.color.importanceMedium;
    public static final int listBackground = R.color.listBackground;
    public static final int list_item_text = R.color.list_item_text;
    public static final int quickActionText = R.color.quickActionText;
    public static final int quick_action_icon = R.color.quick_action_icon;
    public static final int text = R.color.text;
    public static final int white = R.color.white;
}

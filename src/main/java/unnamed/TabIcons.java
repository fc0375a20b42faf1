/*
 * Maps drawable resources in R to the constant names that callers use.
 */
package unnamed;

import com.sungard.R;

/**
 * Ids of the icons that callers read by name.
 */
public final class TabIcons {
    /**
     * COLLAPSED and EXPANDED are the only upper-case names here. The rest follow the camel-case
     * form of their drawable names, e.g. action_primary becomes actionPrimary.
     */
    public static final int COLLAPSED = R.drawable.collapsed;
    public static final int EXPANDED = R.drawable.expanded;
    public static final int actionPrimary = R.drawable.action_primary;
    public static final int actionSecondary = R.drawable.action_secondary;
    public static final int applyIcon = R.drawable.apply_icon;
    public static final int backgroundIcon = R.drawable.background_icon;
    public static final int iconAdd = R.drawable.icon_add;
    public static final int iconRemove = R.drawable.icon_remove;
    public static final int itemBackground = R.drawable.item_background;
    public static final int itemIcon = R.drawable.item_icon;
    public static final int open = R.drawable.open;
    public static final int selectionIcon = R.drawable.selection_icon;
    public static final int tickDown = R.drawable.tick_down;
    public static final int tickUp = R.drawable.tick_up;
}

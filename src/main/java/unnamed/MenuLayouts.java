package unnamed;

import com.sungard.R;

/**
 * Ids of the menu layouts that the menu presenters inflate.
 */
public final class MenuLayouts {
    public static final int expandedMenu = R.layout.abc_expanded_menu_layout;
}

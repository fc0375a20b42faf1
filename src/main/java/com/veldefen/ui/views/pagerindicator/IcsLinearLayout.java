package com.veldefen.ui.views.pagerindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A LinearLayout whose dividers (android:divider, android:showDividers) can come from a style
 * attribute of the theme, as the button bars and search option rows use it.
 */
public class IcsLinearLayout extends LinearLayout {

    public IcsLinearLayout(Context context) {
        super(context);
    }

    public IcsLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * themeAttr names the theme attribute that holds the layout's style.
     */
    public IcsLinearLayout(Context context, int themeAttr) {
        super(context, null, themeAttr);
    }
}

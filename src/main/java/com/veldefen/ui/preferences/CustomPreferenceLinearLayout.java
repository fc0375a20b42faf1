/*
 * A LinearLayout holding a preference-style title and summary, colored from the theme as soon as
 * it is inflated.
 */
package com.veldefen.ui.preferences;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.NavigationHelper;
import unnamed.ThemeHelper;

public class CustomPreferenceLinearLayout extends LinearLayout {
    public CustomPreferenceLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomPreferenceLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onFinishInflate() {
        // onFinishInflate runs after the children exist. Both the android title and summary ids
        // must be present in the layout, or these lookups return null.
        TextView title = (TextView) findViewById(android.R.id.title);
        TextView summary = (TextView) findViewById(android.R.id.summary);

        ThemeHelper.applyThemeText(title);
        ThemeHelper.applyThemeText(summary);

        // States are matched in order: an enabled view takes the theme text color, and any other
        // view matches -state_enabled and takes the disabled color. The color therefore follows
        // setEnabled without this code running again.
        title.setTextColor(new ColorStateList(
            new int[][]{{android.R.attr.state_enabled}, {-android.R.attr.state_enabled}},
            new int[]{NavigationHelper.getSettingsHolder().getTextColor(),
                    NavigationHelper.getSettingsHolder().getDisabledTextColor()}));
        summary.setTextColor(new ColorStateList(
            new int[][]{{android.R.attr.state_enabled}, {-android.R.attr.state_enabled}},
            new int[]{NavigationHelper.getSettingsHolder().getTextColor(),
                    NavigationHelper.getSettingsHolder().getDisabledTextColor()}));

        super.onFinishInflate();
    }
}

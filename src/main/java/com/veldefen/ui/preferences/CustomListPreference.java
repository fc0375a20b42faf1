/*
 * A ListPreference whose row takes the theme's text style and an enabled or disabled text color.
 * It also gets a fixed title size and 10 pixels of left padding on both title and summary.
 */
package com.veldefen.ui.preferences;

import android.content.Context;
import android.preference.ListPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.veldefen.ui.BaseApplication;

import unnamed.DimenIds2;
import unnamed.NavigationHelper;
import unnamed.ThemeHelper;

public class CustomListPreference extends ListPreference {
    public CustomListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomListPreference(Context context) {
        super(context);
    }

    public CustomListPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @SuppressWarnings("deprecation")
	@Override
    public void onBindView(View view) {
        TextView title = (TextView) view.findViewById(android.R.id.title);
        ThemeHelper.applyThemeText(title);

        TextView summary = (TextView) view.findViewById(android.R.id.summary);
        ThemeHelper.applyThemeText(summary);

        // The colors are chosen from isEnabled at bind time, so a change of enabled state shows
        // only once the row is bound again.
        if (isEnabled()) {
            title.setTextColor(NavigationHelper.getSettingsHolder().getTextColor());
            summary.setTextColor(NavigationHelper.getSettingsHolder().getTextColor());
        } else {
            title.setTextColor(NavigationHelper.getSettingsHolder().getDisabledTextColor());
            summary.setTextColor(NavigationHelper.getSettingsHolder().getDisabledTextColor());
        }

        // getDimension returns pixels, so the size is applied with COMPLEX_UNIT_PX.
        title.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX,
            BaseApplication.resources.getDimension(DimenIds2.preferenceTextSize));
        title.setPadding(10, 0, 0, 0);

        summary.setPadding(10, 0, 0, 0);
        // super is called after the styling and binds the title and summary text into the styled
        // views.
        super.onBindView(view);
    }
}

/*
 * A PreferenceCategory header painted in the theme's configured icon color, using the theme title
 * color and the preference text size.
 */
package com.veldefen.ui.preferences;

import android.content.Context;
import android.preference.PreferenceCategory;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldefen.ui.BaseApplication;

import unnamed.DimenIds2;
import unnamed.NavigationHelper;
import unnamed.ThemeHelper;

public class CustomPreferenceCategory extends PreferenceCategory {
    public CustomPreferenceCategory(Context context) {
        super(context);
    }

    public CustomPreferenceCategory(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomPreferenceCategory(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public View getView(View convertView, ViewGroup parent) {
        // Each time a header view is requested, the parent list is painted the same color, so the
        // area around the rows matches the header. A null parent is skipped.
        if (parent != null) {
            parent.setBackgroundColor(NavigationHelper.getSettingsHolder().getConfiguredIconColor());
        }
        return super.getView(convertView, parent);
    }

    @SuppressWarnings("deprecation")
	@Override
    public void onBindView(View view) {
        super.onBindView(view);
        // Set after super so the default binding does not replace the header background.
        view.setBackgroundColor(NavigationHelper.getSettingsHolder().getConfiguredIconColor());

        TextView title = (TextView) view.findViewById(android.R.id.title);
        ThemeHelper.applyThemeText(title);
        // The title uses the theme's title color rather than the enabled or disabled text colors
        // the other preference rows use.
        title.setTextColor(NavigationHelper.getSettingsHolder().getTitleColor());
        title.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX,
            BaseApplication.resources.getDimension(DimenIds2.preferenceTextSize));
    }
}

/*
 * A PreferenceCategory drawn as a blank separator row filled with the theme's divider color. Its
 * title is emptied but kept bold at a set size.
 */
package com.veldefen.ui.preferences;

import android.content.Context;
import android.preference.PreferenceCategory;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.veldefen.ui.BaseApplication;

import unnamed.DimenIds2;
import unnamed.NavigationHelper;
import unnamed.ThemeHelper;

public class CustomDelimitaryTopPreference extends PreferenceCategory {
    public CustomDelimitaryTopPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomDelimitaryTopPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @SuppressWarnings("deprecation")
	@Override
    public void onBindView(View view) {
        // The default binding comes first, so the divider color and blank title set afterwards are
        // what the row finally shows.
        super.onBindView(view);
        view.setBackgroundColor(NavigationHelper.getSettingsHolder().getDividerColor());

        TextView titleView = (TextView) view.findViewById(android.R.id.title);
        ThemeHelper.applyThemeBoldText(titleView);
        // getDimension returns pixels, so the size is set in pixels. The blank title still sizes the row.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, BaseApplication.resources.getDimension(DimenIds2.delimiterTopTextSize));
        titleView.setText("");
    }
}

/*
 * A plain Preference restyled from the theme after its default binding, with an optional click
 * listener on the summary text alone.
 */
package com.veldefen.ui.preferences;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.veldefen.ui.BaseApplication;

import unnamed.DimenIds2;
import unnamed.NavigationHelper;
import unnamed.ThemeHelper;

public class CustomPreference extends Preference {
    /**
     * If set before the row is bound, taps on the summary go to this listener. Left null, the
     * summary gets no listener of its own.
     */
    public View.OnClickListener summaryClickListener;

    public CustomPreference(Context context) {
        super(context);
    }

    public CustomPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @SuppressWarnings("deprecation")
	@Override
    public void onBindView(View view) {
        // super runs first here, so the theme colors, padding and size set below override the
        // default styling.
        super.onBindView(view);
        TextView summary = (TextView) view.findViewById(android.R.id.summary);
        if (summaryClickListener != null) {
            summary.setOnClickListener(summaryClickListener);
        }

        ThemeHelper.applyThemeText(summary);

        TextView title = (TextView) view.findViewById(android.R.id.title);
        if (title != null) {
            // Lets long titles wrap over several lines instead of being cut to one.
            title.setSingleLine(false);
        }
        ThemeHelper.applyThemeText(title);

        if (isEnabled()) {
            summary.setTextColor(NavigationHelper.getSettingsHolder().getTextColor());
            title.setTextColor(NavigationHelper.getSettingsHolder().getTextColor());
        } else {
            summary.setTextColor(NavigationHelper.getSettingsHolder().getDisabledTextColor());
            title.setTextColor(NavigationHelper.getSettingsHolder().getDisabledTextColor());
        }

        title.setPadding(10, 0, 0, 0);
        summary.setPadding(10, 0, 0, 0);

        // The size is in pixels, matching what getDimension returns.
        title.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX,
            BaseApplication.resources.getDimension(DimenIds2.preferenceTextSize));
    }
}

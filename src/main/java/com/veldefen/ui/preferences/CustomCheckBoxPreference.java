/*
 * A CheckBoxPreference that styles its row from the current theme settings. Title and summary
 * colors follow the enabled state, and the title gets a fixed size and left padding. Before
 * Lollipop, the checkbox uses the theme-specific drawable chosen by getCheckDrawableId.
 */
package com.veldefen.ui.preferences;

import android.content.Context;
import android.os.Build;
import android.preference.CheckBoxPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.veldefen.ui.BaseApplication;

import unnamed.DimenIds2;
import unnamed.DrawableIds2;
import unnamed.NavigationHelper;
import unnamed.ThemeHelper;

public class CustomCheckBoxPreference extends CheckBoxPreference {
    public CustomCheckBoxPreference(Context context) {
        super(context);
    }

    public CustomCheckBoxPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomCheckBoxPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Builds a drawable name from the lowercased theme name plus a dark or light suffix and looks
     * it up in the app package. For a theme named "Ocean" in dark mode, that name is
     * ocean_btn_check_holo_dark. getIdentifier returns 0 when no such drawable exists, and the
     * method then falls back to the built-in holo check for the same mode.
     */
    public final int getCheckDrawableId() {
        int drawableId;
        if (NavigationHelper.getSettingsHolder().isDark()) {
            drawableId = BaseApplication.resources.getIdentifier(
                    NavigationHelper.getSettingsHolder().getName().toLowerCase() + "_btn_check_holo_dark",
                    "drawable",
                    getContext().getPackageName());
        } else {
            drawableId = BaseApplication.resources.getIdentifier(
                    NavigationHelper.getSettingsHolder().getName().toLowerCase() + "_btn_check_holo_light",
                    "drawable", getContext().getPackageName());
        }

        if (drawableId == 0) {
            if (NavigationHelper.getSettingsHolder().isDark()) {
                drawableId = DrawableIds2.btnCheckHoloDark;
            } else {
                drawableId = DrawableIds2.btnCheckHoloLight;
            }
        }
        return drawableId;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onBindView(View view) {
        TextView title = view.findViewById(android.R.id.title);
        ThemeHelper.applyThemeText(title);

        TextView summary = view.findViewById(android.R.id.summary);
        ThemeHelper.applyThemeText(summary);

        if (isEnabled()) {
            title.setTextColor(NavigationHelper.getSettingsHolder().getTextColor());
            summary.setTextColor(NavigationHelper.getSettingsHolder().getTextColor());
        } else {
            title.setTextColor(NavigationHelper.getSettingsHolder().getDisabledTextColor());
            summary.setTextColor(NavigationHelper.getSettingsHolder().getDisabledTextColor());
        }
        // The size is given in pixels because getDimension already converts the dimension. The
        // padding of 10 is also raw pixels.
        title.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX,
            BaseApplication.resources.getDimension(DimenIds2.preferenceTextSize));
        title.setPadding(10, 0, 0, 0);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CheckBox checkBox = view.findViewById(android.R.id.checkbox);
            // The current button drawable is cleared before the themed one is applied.
            checkBox.setButtonDrawable(null);
            checkBox.setButtonDrawable(getCheckDrawableId());
        }
        // super binds last, filling the title, summary and checked state into the views styled
        // above.
        super.onBindView(view);
    }
}

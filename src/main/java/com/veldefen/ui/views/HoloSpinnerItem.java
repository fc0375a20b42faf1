/*
 * A TextView for spinner items. At construction it sets text colour, marquee ellipsis and
 * single-line mode from the STYLE_THEME preference, read from the preferences file named by the
 * current settings.
 */
package com.veldefen.ui.views;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import unnamed.AppContext;
import unnamed.NavigationHelper;
import unnamed.UserSettingsStore;

public class HoloSpinnerItem extends TextView {
    public Context context;

    public HoloSpinnerItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;

        applyTextStyle();
    }

    public HoloSpinnerItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        applyTextStyle();
    }

    public final void applyTextStyle() {
        // A missing preference reads as 1.
        int theme = UserSettingsStore.getDefaultPreferences(context,
                AppContext.getInstance().getCurrentSettings().getPreferencesName()).getInt("STYLE_THEME", 1);

        // Theme 0 forces black text, and theme 1 uses the settings text colour when settings
        // exist. Any other value matches no case and leaves the view unstyled.
        switch (theme) {
            case 0:
                setTextColor(Color.BLACK);
                setEllipsize(TextUtils.TruncateAt.MARQUEE);
                setSingleLine(true);
                break;
            case 1:
                if (NavigationHelper.getSettingsHolder() != null) {
                    setTextColor(NavigationHelper.getSettingsHolder().getTextColor());
                }
                setEllipsize(TextUtils.TruncateAt.MARQUEE);
                setSingleLine(true);
                break;
        }
    }

}

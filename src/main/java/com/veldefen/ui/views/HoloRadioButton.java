/*
 * A RadioButton whose button drawable is replaced at construction with a dark or light variant,
 * according to the settings theme; the layout editor preview keeps the platform drawable.
 */
package com.veldefen.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

import unnamed.DrawableIds2;
import unnamed.NavigationHelper;

/**
 * RadioButton with holo style
 */
public class HoloRadioButton extends RadioButton {
    public HoloRadioButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!isInEditMode())
            applyButtonDrawable();
    }

    public HoloRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode())
            applyButtonDrawable();
    }

    public final void applyButtonDrawable() {
        // The drawable is chosen once; after a theme change, applyButtonDrawable must be called
        // again.
        if (NavigationHelper.getSettingsHolder().isDark()) {
            setButtonDrawable(DrawableIds2.radio_button_dark);
        }
        else {
            setButtonDrawable(DrawableIds2.radio_button_light);
        }
    }
}

/*
 * A check box that drops the standard button and background and shows one drawable to the left of
 * its text instead. The drawable is chosen only by theme: one image for dark settings and a grey
 * one otherwise. Text colour follows the settings' text colour.
 */
package com.veldefen.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.CheckBox;

import unnamed.DrawableIds2;
import unnamed.NavigationHelper;

/**
 * Checkbox with holo style image
 */
public class HoloCheckBox extends CheckBox {

    public HoloCheckBox(Context context) {
        this(context, null);
    }

    public HoloCheckBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HoloCheckBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAppearance();
    }

    public final void initAppearance() {
        setClickable(true);
        setButtonDrawable(null);
        setBackgroundDrawable(null);
        setTextColor(NavigationHelper.getSettingsHolder().getTextColor());
        setGravity(Gravity.CENTER_VERTICAL);
        applyCheckIcon();
    }

    public void applyCheckIcon() {
        // The four arguments are left, top, right and bottom; only left gets a drawable, drawn at
        // its intrinsic size.
        setCompoundDrawablesWithIntrinsicBounds(
                NavigationHelper.getSettingsHolder().isDark() ? getResources().getDrawable(DrawableIds2.hc_check_checked) :
                        getResources().getDrawable(DrawableIds2.hc_check_checked_grey), null, null,
                null);
    }
}

/*
 * An ImageButton that picks a light or dark button background once, at construction, from the
 * configured icon colour.
 */
package com.veldefen.ui.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageButton;

import unnamed.DrawableIds2;
import unnamed.NavigationHelper;

/**
 * ImageButton with standard holo theme background image
 */
public class HoloImageButton extends ImageButton {

    public HoloImageButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!isInEditMode())
            applyBackground(context);
    }

    public HoloImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode())
            applyBackground(context);
    }

    public final void applyBackground(Context context) {
        // Color ints compare as signed values. Opaque colours share the same alpha, so they are
        // ordered by RGB. E.g. 0xFFFFFFFF (white, -1) is above 0xFF888888 and gets the light
        // background. Missing settings give the dark one.
        if (NavigationHelper.getSettingsHolder() != null &&
                NavigationHelper.getSettingsHolder().getConfiguredIconColor() > Color.parseColor("#888888"))
            setBackgroundResource(DrawableIds2.btn_background_light);
        else
            setBackgroundResource(DrawableIds2.btn_background_dark);
    }

}

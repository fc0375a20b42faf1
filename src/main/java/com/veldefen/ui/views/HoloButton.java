/*
 * A button whose look is chosen by an integer style. The style comes from the HoloButton_style XML
 * attribute, defaulting to 1, or is set later with setStyle. Style 0 gives a flat button:
 * accent-coloured text over a rounded state background, with grey text when disabled. Any other
 * value uses the theme's dark or light button background with white text. Typeface and text size
 * come from BaseApplication in both cases.
 */
package com.veldefen.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.util.StateSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;

import com.veldefen.ui.BaseApplication;

import unnamed.ColorIds;
import unnamed.DimenIds2;
import unnamed.DrawableIds2;
import unnamed.NavigationHelper;
import unnamed.StyleableIds;

/**
 * Button with background image as in Holo theme
 */
public class HoloButton extends Button {

    public int style = 1;

    public HoloButton(Context context) {
        this(context, null);
    }

    public HoloButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HoloButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setClickable(true);
        readAttributes(context, attrs);
        // Skipped in the layout editor preview; setStyle applies the style without this check.
        if (!isInEditMode())
            applyStyle(context);
    }


    public final void readAttributes(Context context, AttributeSet attributeSet)
    {
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, StyleableIds.HoloButton);
        style = typedArray.getInt(StyleableIds.HoloButton_style, 1);
        typedArray.recycle();
    }

    public final void applyStyle(Context context) {
        if (BaseApplication.typefaceRegular != null)
            setTypeface(BaseApplication.typefaceRegular);

        setTextSize(TypedValue.COMPLEX_UNIT_PX,
                BaseApplication.resources.getDimension(DimenIds2.text_size));

        if (style != 0)
            applyDefaultTheme();
        else
            applyStateBackground();
    }

    public final void applyStateBackground() {
        setTextColor(NavigationHelper.getSettingsHolder().getAccentColor());

        // Every corner gets a 12 px radius; the array holds an x and a y radius for each of the
        // four corners, eight values in all.
        float r = 12;
        float[] outerR = new float[]{r, r, r, r, r, r, r, r};
        float[] innerR = new float[]{r, r, r, r, r, r, r, r};
        RoundRectShape rr = new RoundRectShape(outerR, null, innerR);

        StateListDrawable bg = new StateListDrawable();

        ShapeDrawable shapePressed = new ShapeDrawable(rr);
        ShapeDrawable shapeFocus = new ShapeDrawable(rr);
        ShapeDrawable shapeSelect = new ShapeDrawable(rr);
        shapePressed.getPaint().setColor(
                NavigationHelper.getSettingsHolder().getPressedColor());
        shapeFocus.getPaint().setColor(NavigationHelper.getSettingsHolder().getAccentColor());
        shapeSelect.getPaint().setColor(NavigationHelper.getSettingsHolder().getAccentColor());

        // A StateListDrawable uses the first entry whose states match. So pressed wins over
        // focused, focused over selected, and selected over plain enabled, which is transparent. A
        // disabled button matches only the wildcard entry and draws no background.
        bg.addState(new int[]{android.R.attr.state_pressed}, shapePressed);
        bg.addState(new int[]{android.R.attr.state_focused}, shapeFocus);
        bg.addState(new int[]{android.R.attr.state_selected}, shapeSelect);
        bg.addState(new int[]{android.R.attr.state_enabled}, new ColorDrawable(
                android.graphics.Color.TRANSPARENT));
        bg.addState(StateSet.WILD_CARD, null);

        setBackgroundDrawable(bg);
    }

    public final void applyDefaultTheme() {
        // A settings theme named "white", compared without regard to case, takes the white colour
        // resource. Any other theme, or no settings at all, uses opaque white.
        if (NavigationHelper.getSettingsHolder() != null
                && "white".equalsIgnoreCase(NavigationHelper.getSettingsHolder()
                .getName()))
            setTextColor(BaseApplication.resources.getColor(ColorIds.white));
        else
            setTextColor(Color.WHITE);

        setGravity(Gravity.CENTER);

        // Missing settings fall back to the dark background.
        if (NavigationHelper.getSettingsHolder() == null
                || NavigationHelper.getSettingsHolder().isDark())
            setBackgroundResource(DrawableIds2.btn_background_dark);
        else
            setBackgroundResource(DrawableIds2.btn_background_light);
    }

    /**
     * Reapplies typeface, size, colours and background together, so it can switch between the flat
     * and themed looks after construction.
     */
    public void setStyle(int style) {
        this.style = style;
        applyStyle(getContext());
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Only the flat style changes its text colour with the enabled state; other styles keep
        // the colour set by applyDefaultTheme.
        if (style == 0) {
            if (!enabled) {
                setTextColor(Color.GRAY);
            } else {
                setTextColor(NavigationHelper.getSettingsHolder().getAccentColor());
            }
        }
    }

}

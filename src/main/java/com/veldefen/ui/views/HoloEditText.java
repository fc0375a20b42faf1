/*
 * An EditText styled with the app text size, typeface and settings text colour. Its background is
 * chosen by theme and by a highlighted flag. The style is applied on construction outside the
 * layout editor, and again on each call to setHighlighted or refreshStyle, so callers can restyle
 * it after settings change.
 */
package com.veldefen.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.EditText;

import com.veldefen.ui.BaseApplication;

import unnamed.DimenIds2;
import unnamed.DrawableIds2;
import unnamed.NavigationHelper;

/**
 * EditText with holo style background drawables
 */
public class HoloEditText extends EditText {

    /**
     * Field initialisers run before the constructor body, so every constructor styles the view as
     * not highlighted.
     */
    public boolean highlighted = false;

    public HoloEditText(Context context) {
        super(context);
        if (!isInEditMode())
            applyStyle(highlighted);
    }

    public HoloEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode())
            applyStyle(highlighted);
    }

    public HoloEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!isInEditMode())
            applyStyle(highlighted);
    }

    public final void applyStyle(boolean highlighted) {
        setTextSize(TypedValue.COMPLEX_UNIT_PX,
                BaseApplication.resources.getDimension(DimenIds2.text_size));

        if (NavigationHelper.getSettingsHolder() != null)
            setTextColor(NavigationHelper.getSettingsHolder().getTextColor());

        if (BaseApplication.typefaceRegular != null)
            setTypeface(BaseApplication.typefaceRegular);

        // Dark settings, or none, take the grey backgrounds; light settings take the plain ones.
        // In both cases, highlighted selects the activated variant instead of the normal one.
        if (NavigationHelper.getSettingsHolder() == null
                || NavigationHelper.getSettingsHolder().isDark())
            setBackgroundResource(highlighted ? DrawableIds2.et_activated_grey :
                    DrawableIds2.et_normal_grey);
        else
            setBackgroundResource(highlighted ? DrawableIds2.et_activated :
                    DrawableIds2.et_normal);

    }

    public void refreshStyle() {
        applyStyle(highlighted);
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
        applyStyle(highlighted);
    }
}

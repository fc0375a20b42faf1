/*
 * Resolves colors from theme attributes by reading one attribute at a time through a
 * TintTypedArray, with the id placed in the shared one-element TEMP_STATE array. getDisabledColor
 * prefers the disabled entry of a stateful color list. Otherwise it fades the plain theme color by
 * the theme's disabledAlpha through applyAlpha.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.v4.graphics.ColorUtils;
import android.support.v7.widget.TintTypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * Utility methods for getting a color from a theme attribute.
 */
public class ThemeColors {

    /**
     * Holds one reusable TypedValue per thread for obtainTypedValue.
     */
    public static final ThreadLocal<TypedValue> TYPED_VALUE_CACHE = new ThreadLocal<>();

    /**
     * Get the disabled-state color of a theme attribute, falling back to the
     * theme color scaled by 'android:disabledAlpha'.
     *
     * @param context the context
     * @param attrId the theme attribute id
     */
    public static int getDisabledColor(Context context, int attrId) {
        ColorStateList colorStateList = getColorStateList(context, attrId);
        if (colorStateList != null && colorStateList.isStateful()) {
            // If it's a stateful color state list, get the value for the disabled state
            return colorStateList.getColorForState(STATE_DISABLED, colorStateList.getDefaultColor());
        }

        final TypedValue value = obtainTypedValue();

        // Fills the reused TypedValue, and getFloat reads the resolved value as a float.
        context.getTheme().resolveAttribute(android.R.attr.disabledAlpha, value, true);
        final float alpha = value.getFloat();
        return applyAlpha(context, attrId, alpha);
    }

    public static int getThemeColor(Context context, int attrId) {
        TEMP_STATE[0] = attrId;
        final TintTypedArray a = TintTypedArray.obtainStyledAttributes(context, (AttributeSet) null, TEMP_STATE);
        try {
            // Returns 0, fully transparent, when the attribute is not set.
            return a.getColor(0, 0);
        } finally {
            a.recycle();
        }
    }

    public static int applyAlpha(Context context, int attrId, float alpha) {
        final int color = getThemeColor(context, attrId);
        // Scales the color's own alpha. Example: alpha 255 with disabledAlpha 0.5 gives
        // round(127.5) = 128.
        return ColorUtils.setAlphaComponent(color, Math.round(Color.alpha(color) * alpha));
    }

    public static ColorStateList getColorStateList(Context context, int attrId) {
        TEMP_STATE[0] = attrId;
        final TintTypedArray a = TintTypedArray.obtainStyledAttributes(context, (AttributeSet) null, TEMP_STATE);
        try {
            // Returns null when the attribute is not set, a case getDisabledColor checks for.
            return a.getColorStateList(0);
        } finally {
            a.recycle();
        }
    }

    public static TypedValue obtainTypedValue() {
        TypedValue typedValue = TYPED_VALUE_CACHE.get();
        if (typedValue == null) {
            typedValue = new TypedValue();
            TYPED_VALUE_CACHE.set(typedValue);
        }
        return typedValue;
    }

    /**
     * The minus sign means the state must be absent, so this matches any view that is not enabled.
     */
    public static final int[] STATE_DISABLED = new int[]{-android.R.attr.state_enabled};
    public static final int[] STATE_FOCUSED = new int[]{android.R.attr.state_focused};
    public static final int[] STATE_PRESSED = new int[]{android.R.attr.state_pressed};
    public static final int[] STATE_CHECKED = new int[]{android.R.attr.state_checked};
    public static final int[] EMPTY_STATE = new int[0];
    public static final int[] TEMP_STATE = new int[1];
}

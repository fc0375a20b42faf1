/*
 * Static helpers that style text views from shared app resources: text size from one dimension,
 * color from the settings holder's normal font color, and the app's regular or bold typeface. They
 * also build color state lists for pressed, focused, selected, enabled and disabled views.
 */
package unnamed;

import static android.util.TypedValue.COMPLEX_UNIT_PX;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.widget.TextView;

import com.veldefen.ui.BaseApplication;

public class ThemeHelper {

    /**
     * Gives an activity, before its views are made, the app theme of its skin: the dark one, whose
     * untinted texts are light, while the skin is dark or not yet known.
     */
    public static void applyAppTheme(Activity activity, ColorTheme skin) {
        if (skin == null || skin.isDark())
            activity.setTheme(StyleIds.AppThemeDark);
    }

    /**
     * Does nothing on null; the regular typeface is set only when loaded, otherwise the view keeps
     * its own.
     */
    public static void applyThemeText(TextView target) {
        if (target == null)
            return;
        target.setTextSize(COMPLEX_UNIT_PX, BaseApplication.resources.getDimension(DimenIds2.textSize));

        target.setTextColor(NavigationHelper.getSettingsHolder().getNormalFontColor());

        if (BaseApplication.typefaceRegular != null)
            target.setTypeface(BaseApplication.typefaceRegular);
    }

    public static ColorStateList createPressedColors(ColorTheme theme) {
        int standardColor = theme.getNormalFontColor();
        int pressedColor = ColorHelper.adjustBrightness(standardColor, -45);

        int accentColor = theme.getAccentColor();

        // A ColorStateList uses the first state set that matches, so order matters: pressed and
        // focused get the standard color, selected the accent, enabled the standard, a disabled
        // view gets pressedColor (the standard color passed through adjustBrightness with -45),
        // and the empty set catches the rest.
        int[][] states = new int[][] {
                new int[] { android.R.attr.state_pressed},
                new int[] { android.R.attr.state_focused},
                new int[] { android.R.attr.state_selected},
                new int[] { android.R.attr.state_enabled},
                new int[] {-android.R.attr.state_enabled},
                new int[] {}
        };
        int[] colors = new int[] {
                standardColor,
                standardColor,
                accentColor,
                standardColor,
                pressedColor,
                standardColor
        };
        return new ColorStateList(states, colors);
    }

    public static ColorStateList createCheckedColors(ColorTheme theme) {
        // Both the standard and the accent color are the configured unread color, so only the
        // disabled state differs from the others.
        int standardColor = theme.getConfiguredUnreadColor();
        int pressedColor = ColorHelper.adjustBrightness(standardColor, -45);
        int accentColor = theme.getConfiguredUnreadColor();

        int[][] states = new int[][] {
                new int[] { android.R.attr.state_pressed},
                new int[] { android.R.attr.state_focused},
                new int[] { android.R.attr.state_selected},
                new int[] { android.R.attr.state_enabled},
                new int[] {-android.R.attr.state_enabled},
                new int[] {}
        };
        int[] colors = new int[] {
                standardColor,
                standardColor,
                accentColor,
                standardColor,
                pressedColor,
                standardColor
        };
        return new ColorStateList(states, colors);
    }

    public static boolean isEnabled() {
        return false;
    }

    /**
     * Unlike applyThemeText, target must not be null; with no bold typeface loaded it falls back
     * to Typeface.DEFAULT_BOLD.
     */
    public static void applyThemeBoldText(TextView target) {
        target.setTextColor(NavigationHelper.getSettingsHolder().getNormalFontColor());
        target.setTextSize(COMPLEX_UNIT_PX, BaseApplication.resources.getDimension(DimenIds2.textSize));
        if (BaseApplication.typefaceBold != null)
            target.setTypeface(BaseApplication.typefaceBold);
        else
            target.setTypeface(Typeface.DEFAULT_BOLD);
    }

    /**
     * Builds a new TextView with the same size, color and regular typeface that applyThemeText
     * sets.
     */
    public static TextView createThemedTextView(Context context, String text) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextSize(COMPLEX_UNIT_PX, BaseApplication.resources.getDimension(DimenIds2.textSize));
        textView.setTextColor(NavigationHelper.getSettingsHolder().getNormalFontColor());
        if (BaseApplication.typefaceRegular != null)
            textView.setTypeface(BaseApplication.typefaceRegular);
        return textView;
    }
}

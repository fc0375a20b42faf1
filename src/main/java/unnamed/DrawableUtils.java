/*
 * Builds drawables from the current colour theme: icons recoloured through a colour filter,
 * state-list backgrounds that change colour while pressed or selected, dividers, a shadowed panel,
 * and themed list views. Colours come from theme(), so results follow the theme current when a
 * method runs. Many public methods only forward to one builder. State-list builders add the
 * specific states before the EMPTY fallback, because a StateListDrawable uses the first entry that
 * matches.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.veldefen.ui.BaseApplication;

/**
 * Drawables built from the current theme: icons tinted in a colour, plain and pressed
 * backgrounds, dividers, and list styling.
 */
public final class DrawableUtils {

    /**
     * State sets for StateListDrawable.addState; EMPTY matches every state, so each builder adds
     * it last as the fallback.
     */
    public static final int[] PRESSED = new int[] { android.R.attr.state_pressed };
    public static final int[] SELECTED = new int[] { android.R.attr.state_selected };
    public static final int[] EMPTY = new int[0];

    private DrawableUtils() {
    }

    /**
     * Fetched on every call rather than cached, so drawables built later pick up a theme change,
     * while those already built keep their colours.
     */
    public static ColorTheme theme() {
        return NavigationHelper.getSettingsHolder();
    }

    // --- tinted icons

    /**
     * A copy of the drawable resource drawn in the given colour.
     */
    public static Drawable getTintedDrawable(int resId, int color) {
        // mutate() gives this drawable its own state, so the colour filter that tint sets does not
        // recolour other drawables loaded from the same resource.
        return tint(BaseApplication.resources.getDrawable(resId).mutate(), color);
    }

    public static Drawable tint(int resId, int color) {
        return getTintedDrawable(resId, color);
    }

    public static Drawable tint(Drawable drawable, int color) {
        // SRC_IN keeps the drawable's own alpha and replaces its colour, filling the icon's shape
        // with the one colour; the same instance is changed and returned.
        drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        return drawable;
    }

    public static Drawable createTintedDrawable(int resId, int color) {
        return getTintedDrawable(resId, color);
    }

    public static Drawable tintDrawable(int resId, int color) {
        return getTintedDrawable(resId, color);
    }

    public static Drawable tintedDrawable(int resId, int color) {
        return getTintedDrawable(resId, color);
    }

    public static Drawable getTinted(int resId, int color) {
        return getTintedDrawable(resId, color);
    }

    public static Drawable getDrawable(int resId, int color) {
        return getTintedDrawable(resId, color);
    }

    /**
     * The icon in the given colour.
     */
    public static Drawable createTintedIcon(int resId, int color) {
        return getTintedDrawable(resId, color);
    }

    /**
     * The icon in the given colour, drawn in the background colour while pressed.
     */
    public static Drawable tintWithPressed(int resId, int color, int pressedColor) {
        // Pressed shows the icon in pressedColor; the EMPTY entry, added second, covers every
        // other state.
        StateListDrawable states = new StateListDrawable();
        states.addState(PRESSED, getTintedDrawable(resId, pressedColor));
        states.addState(EMPTY, getTintedDrawable(resId, color));
        return states;
    }

    /**
     * The image is the tinted icon; the background is transparent except while pressed, when it
     * shows backgroundColor.
     */
    public static void setTintedImage(ImageView view, int resId, int color, int backgroundColor) {
        view.setImageDrawable(getTintedDrawable(resId, color));
        view.setBackgroundDrawable(createPressedBackground(backgroundColor));
    }

    public static void applyIcon(ImageView view, int resId, int color, int backgroundColor) {
        setTintedImage(view, resId, color, backgroundColor);
    }

    public static void applyIconStyle(ImageView view, int resId, int color, int backgroundColor) {
        setTintedImage(view, resId, color, backgroundColor);
    }

    /**
     * The icon in the given colour, in the selected colour while its tab is selected.
     */
    public static Drawable createIcon(final int resId, final int color, final int selectedColor) {
        StateListDrawable states = new StateListDrawable();
        // A selected view shows selectedColor; any other state falls through to color.
        states.addState(SELECTED, getTintedDrawable(resId, selectedColor));
        states.addState(EMPTY, getTintedDrawable(resId, color));
        return states;
    }

    // --- backgrounds

    public static Drawable createBackground(int color) {
        return new ColorDrawable(color);
    }

    /**
     * Gives a background that is transparent until pressed, when it shows the colour;
     * createBackground(int) gives a plain fill instead.
     */
    public static Drawable createBackgroundDrawable(int color) {
        return createPressedBackground(color);
    }

    /**
     * Two colours: the first normally, the second while pressed.
     */
    public static Drawable createBackground(int color, int pressedColor) {
        StateListDrawable states = new StateListDrawable();
        states.addState(PRESSED, new ColorDrawable(pressedColor));
        states.addState(EMPTY, new ColorDrawable(color));
        return states;
    }

    public static Drawable selectorBackground(int color, int pressedColor) {
        return createBackground(color, pressedColor);
    }

    /**
     * Transparent, and the colour while pressed.
     */
    public static Drawable createPressedBackground(int pressedColor) {
        return createBackground(Color.TRANSPARENT, pressedColor);
    }

    /**
     * Pressed and selected both show selectedColor, pressed being checked first; every other state
     * is transparent.
     */
    public static Drawable createStateDrawable(int selectedColor) {
        StateListDrawable states = new StateListDrawable();
        states.addState(PRESSED, new ColorDrawable(selectedColor));
        states.addState(SELECTED, new ColorDrawable(selectedColor));
        states.addState(EMPTY, new ColorDrawable(Color.TRANSPARENT));
        return states;
    }

    public static Drawable createRowSelector() {
        return createStateDrawable(theme().getAccentColor());
    }

    /**
     * A rounded button in the given colour, in the theme's accent colour while pressed.
     */
    public static Drawable createButtonBackground(int color) {
        // Normal face: the given fill, a 1 px outline in the theme's normal font colour and 6 dp
        // corners; at density 2 the radius is 12 px.
        GradientDrawable normal = new GradientDrawable();
        normal.setColor(color);
        normal.setStroke(1, theme().getNormalFontColor());
        normal.setCornerRadius(6 * BaseApplication.density);
        // The pressed face has the accent fill and the same corners, but no outline.
        GradientDrawable pressed = new GradientDrawable();
        pressed.setColor(theme().getAccentColor());
        pressed.setCornerRadius(6 * BaseApplication.density);
        StateListDrawable states = new StateListDrawable();
        states.addState(PRESSED, pressed);
        states.addState(EMPTY, normal);
        return states;
    }

    /**
     * The theme's background, or its border colour for the alternative form.
     */
    public static Drawable createBackground(boolean alternative) {
        ColorTheme theme = theme();
        // alternative picks the theme's normal font colour; otherwise its icon colour or default.
        return new ColorDrawable(alternative ? theme.getNormalFontColor() : theme.getIconColorOrDefault());
    }

    public static Drawable getBackgroundDrawable(boolean alternative) {
        return createBackground(alternative);
    }

    public static Drawable getListBackground(boolean alternative) {
        return createBackground(alternative);
    }

    public static Drawable getDrawable(boolean alternative) {
        return createBackground(alternative);
    }

    public static Drawable createBarBackground(boolean alternative) {
        return createBackground(alternative);
    }

    /**
     * The theme's background, pressed in its accent colour.
     */
    public static Drawable getButtonBackground(boolean alternative) {
        ColorTheme theme = theme();
        // Same normal colour choice as createBackground(boolean), with the accent colour while
        // pressed.
        return createBackground(alternative ? theme.getNormalFontColor() : theme.getIconColorOrDefault(), theme.getAccentColor());
    }

    public static Drawable createSelector(boolean alternative) {
        return getButtonBackground(alternative);
    }

    /**
     * A line in the theme's separator colour.
     */
    public static Drawable getDividerDrawable(boolean alternative) {
        ColorTheme theme = theme();
        return new ColorDrawable(alternative ? theme.getNewsSeparatorColor() : theme.getSeparatorColor());
    }

    /**
     * The panel colour with a darker edge below it.
     */
    public static Drawable createShadowBackground(ColorTheme theme) {
        Drawable shadow = new ColorDrawable(0x40000000);
        Drawable panel = new ColorDrawable(theme.getIconColorOrDefault());
        // Layer 0, the shadow, fills the bounds; layer 1, the panel, is drawn over it.
        LayerDrawable layers = new LayerDrawable(new Drawable[] { shadow, panel });
        // Insets the panel's bottom by 2 dp, at least 1 px, so that strip of the shadow shows:
        // density 3 gives 6 px, and density 0.4 gives 0.8, raised to 1.
        layers.setLayerInset(1, 0, 0, 0, (int) Math.max(1, 2 * BaseApplication.density));
        return layers;
    }

    public static Drawable getPanelBackground(ColorTheme theme) {
        return createShadowBackground(theme);
    }

    // --- lists

    /**
     * Background, divider and selector of a list in the current theme.
     */
    public static void styleListView(ListView list) {
        ColorTheme theme = theme();
        list.setBackgroundColor(theme.getIconColorOrDefault());
        // The cache colour hint is the same solid colour as the background, which the list uses in
        // place of its background while drawing during scrolling.
        list.setCacheColorHint(theme.getIconColorOrDefault());
        list.setDivider(getDividerDrawable(false));
        // Set after setDivider, which takes the height from the drawable; a ColorDrawable has no
        // intrinsic height, so 1 px is given here.
        list.setDividerHeight(1);
        // Rows show the accent colour while pressed or selected.
        list.setSelector(createRowSelector());
    }

    public static void applyListStyle(ListView list) {
        styleListView(list);
    }

    public static void applyStyle(ListView list) {
        styleListView(list);
    }

    /**
     * Redraws the rows of a list whose data changed in place.
     */
    public static void refreshList(AbsListView list) {
        // invalidateViews has the list rebuild and redraw every visible row from the adapter,
        // without a data-change notification.
        list.invalidateViews();
    }
}

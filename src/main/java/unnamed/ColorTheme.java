package unnamed;

import android.graphics.Color;

/**
 * Holds one theme's values. Most getters delegate to the four style objects, and each Hex getter
 * passes the same value through ColorParser.toHex.
 */
public class ColorTheme {
    public BackgroundStyle backgroundStyle;
    public BorderStyle borderStyle;
    public IconStyle iconStyle;
    public TextStyle textStyle;
    public String name;
    public int width;
    public int height;
    public int padding;
    public int margin;
    public int color;

    /**
     * lastColor and isDark cache the last brightness test. Both start as black and dark, so a
     * color of 0 is reported dark without computing, which matches its brightness of 0.
     */
    public int lastColor = 0;
    public boolean isDark = true;

    /**
     * Creating every style object here lets the delegating getters run without null checks, as
     * long as the public style fields are not later set to null.
     */
    public ColorTheme() {
        textStyle = new TextStyle();
        borderStyle = new BorderStyle();
        iconStyle = new IconStyle();
        backgroundStyle = new BackgroundStyle();
    }

    public BorderStyle getBorderStyle() {
        return borderStyle;
    }

    public IconStyle getIconStyle() {
        return iconStyle;
    }

    public TextStyle getTextStyle() {
        return textStyle;
    }

    public BackgroundStyle getBackgroundStyle() {
        return backgroundStyle;
    }

    public int getPadding() {
        return padding;
    }

    public int getHeight() {
        return height;
    }

    public int getTextStyleAlpha() {
        return textStyle.getAlpha();
    }

    public int getWidth() {
        return width;
    }

    public int getTextStyleSize() {
        return textStyle.getSize();
    }

    public int getColor() {
        return color;
    }

    public int getMargin() {
        return margin;
    }

    public String getName() {
        return name;
    }

    public int getBorderAlpha() {
        return borderStyle.getAlpha();
    }

    public int getBorderDash() {
        return borderStyle.getDash();
    }

    public int getBorderRadius() {
        return borderStyle.getRadius();
    }

    public int getIconSize() {
        return iconStyle.getSize();
    }

    public int getBorderStyleColor() {
        return borderStyle.getStyleColor();
    }

    public int getIconStyleColor() {
        return iconStyle.getColor();
    }

    public int getBorderSpacing() {
        return borderStyle.getSpacing();
    }

    public int getBackgroundAlpha() {
        return backgroundStyle.getAlpha();
    }

    public int getBorderWidth() {
        return borderStyle.getWidth();
    }

    public int getBackgroundDash() {
        return backgroundStyle.getDash();
    }

    public int getTextStyleColor() {
        return textStyle.getColor();
    }

    public int getBackgroundColor() {
        return backgroundStyle.getColor();
    }

    public int getBorderColor() {
        return borderStyle.getColor();
    }

    public int getBackgroundPrimary() {
        return backgroundStyle.getPrimary();
    }

    public int getContrastTextColor() {
        // Calling equals on the literal keeps a null name from throwing. The match is
        // case-sensitive, so "black" falls through to the secondary background.
        if ("Black".equals(this.name)) {
            return Color.parseColor("#ff1C1C1C");
        }
        return getBackgroundStyle().getSecondary();
    }

    public int getBackgroundSecondary() {
        return backgroundStyle.getSecondary();
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setMargin(int margin) {
        this.margin = margin;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setPadding(int padding) {
        this.padding = padding;
    }

    /**
     * Recomputes only when color has changed since the last call, and alpha is ignored. The result
     * stays within 0 to 255 because the weights sum to 1000.
     */
    public boolean isDark() {
        if (this.lastColor != this.color) {
            this.lastColor = this.color;
            // Perceived brightness of the color, weighted per channel
            int colorIndex = ((Color.red(lastColor) * 299) + (Color.green(lastColor) * 587) + (Color.blue(lastColor) * 114)) / 1000;
            // The bound is inclusive: gray 0xFF808080 gives exactly 128 and counts as dark, while
            // white gives 255 and counts as light.
            this.isDark = colorIndex <= 128;
        }

        return this.isDark;
    }

    /**
     * The OrDefault getters treat 0 as unset, so an exact 0 (fully transparent black) is never
     * returned; the fallback replaces it.
     */
    public int getBackgroundDashOrDefault() {
        int color = getBackgroundDash();
        if (color == 0) {
            color = Color.parseColor("#55666666");
        }
        return color;
    }

    public int getBackgroundColorOrDefault() {
        int color = getBackgroundColor();
        if (color == 0) {
            color = Color.parseColor("#99cccccc");
        }
        return color;
    }

    public int getIconColorOrDefault() {
        int color;
        if (getBorderColor() != 0) {
            color = getBorderColor();
        } else {
            color = Color.parseColor("#ffaaaaaa");
        }
        return color;
    }

    public int getBackgroundPrimaryOrDefault() {
        int color = getBackgroundPrimary();
        if (color == 0) {
            color = Color.parseColor("#ff000000");
        }
        return color;
    }

    public int getBackgroundAlphaOrDefault() {
        int alpha = getBackgroundAlpha();
        if (alpha == 0) {
            alpha = Color.parseColor("#99333333");
        }
        return alpha;
    }

    public int getAccentColor() {
        // Same null-tolerant, case-sensitive name check as getContrastTextColor.
        if ("White".equals(this.name)) {
            return Color.BLUE;
        }
        return Color.parseColor("#ff00ddff");
    }

    public int getBackgroundTertiary() {
        return backgroundStyle.getTertiary();
    }
    
    public String getBorderColorHex() {
        return ColorParser.toHex(getBorderColor());
    }

    public String getBorderAlphaHex() {
        return ColorParser.toHex(getBorderAlpha());
    }

    public String getBorderRadiusHex() {
        return ColorParser.toHex(getBorderRadius());
    }

    public String getBorderSpacingHex() {
        return ColorParser.toHex(getBorderSpacing());
    }

    public String getBorderStyleColorHex() {
        return ColorParser.toHex(getBorderStyleColor());
    }
    
    public String getBackgroundColorHex() {
        return ColorParser.toHex(getBackgroundColor());
    }

    public String getBackgroundAlphaHex() {
        return ColorParser.toHex(getBackgroundAlpha());
    }

    public String getBackgroundPrimaryHex() {
        return ColorParser.toHex(getBackgroundPrimary());
    }

    public String getBackgroundSecondaryHex() {
        return ColorParser.toHex(getBackgroundSecondary());
    }

    public String getBackgroundTertiaryHex() {
        return ColorParser.toHex(getBackgroundTertiary());
    }

    public String getTextStyleColorHex() {
        return ColorParser.toHex(getTextStyleColor());
    }

    public String getTextStyleAlphaHex() {
        return ColorParser.toHex(getTextStyleAlpha());
    }

    public String getTextStyleSizeHex() {
        return ColorParser.toHex(getTextStyleSize());
    }

    public String getIconStyleColorHex() {
        return ColorParser.toHex(getIconStyleColor());
    }

    public String getIconSizeHex() {
        return ColorParser.toHex(getIconSize());
    }

    public String getWidthHex() {
        return ColorParser.toHex(width);
    }

    public String getPaddingHex() {
        return ColorParser.toHex(padding);
    }

    public String getMarginHex() {
        return ColorParser.toHex(margin);
    }

    public String getHeightHex() {
        return ColorParser.toHex(height);
    }

    public String getBorderDashHex() {
        return ColorParser.toHex(getBorderDash());
    }

    public String getBackgroundDashHex() {
        return ColorParser.toHex(getBackgroundDash());
    }

    public String getBorderWidthHex() {
        return ColorParser.toHex(getBorderWidth());
    }

    public String getColorHex() {
        return ColorParser.toHex(getColor());
    }

    /*
     * The names the screens read the skin's colours by. Each returns a value the config gives
     * (see ConfigParser: the skin's own attributes, <lines>, <alerts>, <headerskin>, <chart> and
     * <actionBar>); a colour the config leaves out (0) falls back to a plain one that stays
     * readable on the skin's background.
     */

    /**
     * True for a dark skin, whose check boxes are drawn white.
     */
    public boolean isWhiteBox() {
        return isDark();
    }

    /**
     * 1 for a dark skin, 0 for a light one.
     */
    public int getThemeType() {
        return isDark() ? 1 : 0;
    }

    /**
     * The skin's foregroundcolor, or white on a dark and black on a light background.
     */
    public int getTextColor() {
        if (height == 0) {
            return isDark() ? Color.WHITE : Color.BLACK;
        }
        return height;
    }

    public int getReadColor() {
        return getTextColor();
    }

    /**
     * The lines' timeFontColor (dates, times, sources).
     */
    public int getSecondaryTextColor() {
        int color = getBorderSpacing();
        if (color == 0) {
            color = Color.GRAY;
        }
        return color;
    }

    /**
     * The text color at half opacity.
     */
    public int getDisabledTextColor() {
        return ColorParser.withAlpha(getTextColor(), 0x80);
    }

    /**
     * The lines' normalFontColor.
     */
    public int getRowTextColor() {
        int color = getBorderColor();
        if (color == 0) {
            color = getTextColor();
        }
        return color;
    }

    /**
     * The action bar's stateColor, else the accent color.
     */
    public int getHighlightTextColor() {
        int color = getBackgroundDash();
        if (color == 0) {
            color = getAccentColor();
        }
        return color;
    }

    public int getActiveColor() {
        return getHighlightTextColor();
    }

    public int getInactiveColor() {
        return getSecondaryTextColor();
    }

    /**
     * The lines' evenBackColor and oddBackColor; unset, the skin's background.
     */
    public int getEvenRowColor() {
        int color = getBorderStyleColor();
        if (color == 0) {
            color = getColor();
        }
        return color;
    }

    public int getOddRowColor() {
        int color = getBorderWidth();
        if (color == 0) {
            color = getColor();
        }
        return color;
    }

    public int getRowBackgroundColor() {
        return getOddRowColor();
    }

    /**
     * The ground of a list row's title: the rows' color.
     */
    public int getDefaultTextColor() {
        return getRowBackgroundColor();
    }

    public int getNormalColor() {
        return getEvenRowColor();
    }

    public int getDefaultColor() {
        return getOddRowColor();
    }

    public int getExpandedBackgroundColor() {
        return getEvenRowColor();
    }

    /**
     * Tree rows: the root level in the header color, the next two levels as even and odd rows.
     */
    public int getRootRowColor() {
        int color = getHeaderColor();
        if (color == 0) {
            color = getEvenRowColor();
        }
        return color;
    }

    public int getFirstLevelRowColor() {
        return getEvenRowColor();
    }

    public int getSecondLevelRowColor() {
        return getOddRowColor();
    }

    /**
     * The lines' separator.
     */
    public int getDividerColor() {
        int color = getBorderAlpha();
        if (color == 0) {
            color = Color.parseColor("#55666666");
        }
        return color;
    }

    /**
     * The news list's newsSeparator.
     */
    public int getThemeColor() {
        return getBorderDash();
    }

    /**
     * The headerskin backColor; 0 when the config gives none.
     */
    public int getHeaderColor() {
        return getTextStyleColor();
    }

    /**
     * The headerskin fontColor, else the text color.
     */
    public int getHeaderTextColor() {
        int color = getTextStyleSize();
        if (color == 0) {
            color = getTextColor();
        }
        return color;
    }

    public int getGroupTitleColor() {
        return getHeaderTextColor();
    }

    /**
     * The ground of a section row's title: the header color.
     */
    public int getSectionTextColor() {
        return getHeaderColor();
    }

    public int getPanelColor() {
        return getTextStyleColor();
    }

    public int getIndicatorBackgroundColor() {
        return getHeaderColor();
    }

    public int getGradientStartColor() {
        return getHeaderColor();
    }

    public int getGradientEndColor() {
        return getColor();
    }

    /**
     * The action bar's actionBarColor and iconColor.
     */
    public int getBarColor() {
        int color = backgroundStyle.getActionBarColor();
        if (color == 0) {
            color = getHeaderColor();
        }
        return color;
    }

    /**
     * Titles stand on the header color, so they take the header's text color.
     */
    public int getTitleColor() {
        return getHeaderTextColor();
    }

    public int getIconColor() {
        return getBackgroundColorOrDefault();
    }

    /**
     * The action bar's stateColor: the background of a pressed or selected control.
     */
    public int getPressedColor() {
        return getBackgroundDashOrDefault();
    }

    public int getSelectedColor() {
        return getPressedColor();
    }

    public int getBorderColorOrDefault() {
        return getPressedColor();
    }

    public int getIconBackgroundColor() {
        return getPressedColor();
    }

    public int getHighlightColor() {
        return getPressedColor();
    }

    /**
     * Tabs: the bar in the chart's default line color as the tab activity does, the selected
     * tab in the state color, the footer line in the action bar's separator.
     */
    public int getTabColor() {
        return getBackgroundSecondary();
    }

    /**
     * The chosen tab's ground: the skin's background, on which its label in the accent reads.
     */
    public int getTabHighlightColor() {
        return getColor();
    }

    public int getTabFooterColor() {
        return getBackgroundPrimaryOrDefault();
    }

    /**
     * The alerts' unreadcolor.
     */
    public int getUnreadColor() {
        int color = getWidth();
        if (color == 0) {
            color = getAccentColor();
        }
        return color;
    }

    /**
     * Chart colors: up and down are the skin's up and down, the lines' colors come from <chart>.
     */
    public int getUpColor() {
        int color = getPadding();
        if (color == 0) {
            color = Color.parseColor("#ff00c853");
        }
        return color;
    }

    public int getDownColor() {
        int color = getMargin();
        if (color == 0) {
            color = Color.parseColor("#ffff1744");
        }
        return color;
    }

    public int getWickColor() {
        return getTextColor();
    }

    public int getDefaultLineColor() {
        int color = getBackgroundSecondary();
        if (color == 0) {
            color = getAccentColor();
        }
        return color;
    }

    public int getAlertLineColor() {
        int color = getIconStyleColor();
        if (color == 0) {
            color = Color.parseColor("#ffff9800");
        }
        return color;
    }

    public int getLabelColor() {
        return getSecondaryTextColor();
    }

    public int getAxisColor() {
        return getSecondaryTextColor();
    }

    public int getGridColor() {
        return getDividerColor();
    }

    /**
     * The action bar's actionBarColor: the chart's value boxes hold white labels.
     */
    public int getCrosshairColor() {
        return getBarColor();
    }
}

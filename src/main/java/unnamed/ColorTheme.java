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
    public int unreadColor;
    public int foregroundColor;
    public int upColor;
    public int downColor;
    public int backgroundColor;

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

    public int getConfiguredUpColor() {
        return upColor;
    }

    public int getForegroundColor() {
        return foregroundColor;
    }

    public int getHeaderForeColor() {
        return textStyle.getForeColor();
    }

    public int getConfiguredUnreadColor() {
        return unreadColor;
    }

    public int getHeaderFontColor() {
        return textStyle.getFontColor();
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getConfiguredDownColor() {
        return downColor;
    }

    public String getName() {
        return name;
    }

    public int getSeparatorColor() {
        return borderStyle.getSeparator();
    }

    public int getNewsSeparatorColor() {
        return borderStyle.getNewsSeparator();
    }

    public int getQuoteColor() {
        return borderStyle.getQuoteColor();
    }

    public int getIconSize() {
        return iconStyle.getSize();
    }

    public int getEvenBackColor() {
        return borderStyle.getEvenBackColor();
    }

    public int getAlertColor() {
        return iconStyle.getAlertColor();
    }

    public int getTimeFontColor() {
        return borderStyle.getTimeFontColor();
    }

    public int getIconSecondaryColor() {
        return backgroundStyle.getIconSecondaryColor();
    }

    public int getOddBackColor() {
        return borderStyle.getOddBackColor();
    }

    public int getStateColor() {
        return backgroundStyle.getStateColor();
    }

    public int getHeaderBackColor() {
        return textStyle.getBackColor();
    }

    public int getConfiguredIconColor() {
        return backgroundStyle.getIconColor();
    }

    public int getNormalFontColor() {
        return borderStyle.getNormalFontColor();
    }

    public int getActionBarSeparatorColor() {
        return backgroundStyle.getSeparatorColor();
    }

    public int getContrastTextColor() {
        // Calling equals on the literal keeps a null name from throwing. The match is
        // case-sensitive, so "black" falls through to the secondary background.
        if ("Black".equals(this.name)) {
            return Color.parseColor("#ff1C1C1C");
        }
        return getBackgroundStyle().getDefaultLineColor();
    }

    public int getConfiguredDefaultLineColor() {
        return backgroundStyle.getDefaultLineColor();
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setDownColor(int downColor) {
        this.downColor = downColor;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setForegroundColor(int foregroundColor) {
        this.foregroundColor = foregroundColor;
    }

    public void setUnreadColor(int unreadColor) {
        this.unreadColor = unreadColor;
    }

    public void setUpColor(int upColor) {
        this.upColor = upColor;
    }

    /**
     * Recomputes only when backgroundColor has changed since the last call, and alpha is ignored.
     * The result stays within 0 to 255 because the weights sum to 1000.
     */
    public boolean isDark() {
        if (this.lastColor != this.backgroundColor) {
            this.lastColor = this.backgroundColor;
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
    public int getStateColorOrDefault() {
        int color = getStateColor();
        if (color == 0) {
            color = Color.parseColor("#55666666");
        }
        return color;
    }

    public int getIconColorOrDefault() {
        int color = getConfiguredIconColor();
        if (color == 0) {
            color = Color.parseColor("#99cccccc");
        }
        return color;
    }

    public int getNormalFontColorOrDefault() {
        int color;
        if (getNormalFontColor() != 0) {
            color = getNormalFontColor();
        } else {
            color = Color.parseColor("#ffaaaaaa");
        }
        return color;
    }

    public int getActionBarSeparatorColorOrDefault() {
        int color = getActionBarSeparatorColor();
        if (color == 0) {
            color = Color.parseColor("#ff000000");
        }
        return color;
    }

    public int getIconSecondaryColorOrDefault() {
        int alpha = getIconSecondaryColor();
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

    public int getActionBarFontColor() {
        return backgroundStyle.getActionBarFontColor();
    }
    
    public String getNormalFontColorHex() {
        return ColorParser.toHex(getNormalFontColor());
    }

    public String getSeparatorColorHex() {
        return ColorParser.toHex(getSeparatorColor());
    }

    public String getQuoteColorHex() {
        return ColorParser.toHex(getQuoteColor());
    }

    public String getTimeFontColorHex() {
        return ColorParser.toHex(getTimeFontColor());
    }

    public String getEvenBackColorHex() {
        return ColorParser.toHex(getEvenBackColor());
    }
    
    public String getIconColorHex() {
        return ColorParser.toHex(getConfiguredIconColor());
    }

    public String getIconSecondaryColorHex() {
        return ColorParser.toHex(getIconSecondaryColor());
    }

    public String getActionBarSeparatorColorHex() {
        return ColorParser.toHex(getActionBarSeparatorColor());
    }

    public String getDefaultLineColorHex() {
        return ColorParser.toHex(getConfiguredDefaultLineColor());
    }

    public String getActionBarFontColorHex() {
        return ColorParser.toHex(getActionBarFontColor());
    }

    public String getHeaderBackColorHex() {
        return ColorParser.toHex(getHeaderBackColor());
    }

    public String getHeaderForeColorHex() {
        return ColorParser.toHex(getHeaderForeColor());
    }

    public String getHeaderFontColorHex() {
        return ColorParser.toHex(getHeaderFontColor());
    }

    public String getAlertColorHex() {
        return ColorParser.toHex(getAlertColor());
    }

    public String getIconSizeHex() {
        return ColorParser.toHex(getIconSize());
    }

    public String getUnreadColorHex() {
        return ColorParser.toHex(unreadColor);
    }

    public String getUpColorHex() {
        return ColorParser.toHex(upColor);
    }

    public String getDownColorHex() {
        return ColorParser.toHex(downColor);
    }

    public String getForegroundColorHex() {
        return ColorParser.toHex(foregroundColor);
    }

    public String getNewsSeparatorColorHex() {
        return ColorParser.toHex(getNewsSeparatorColor());
    }

    public String getStateColorHex() {
        return ColorParser.toHex(getStateColor());
    }

    public String getOddBackColorHex() {
        return ColorParser.toHex(getOddBackColor());
    }

    public String getBackgroundColorHex() {
        return ColorParser.toHex(getBackgroundColor());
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
        if (foregroundColor == 0) {
            return isDark() ? Color.WHITE : Color.BLACK;
        }
        return foregroundColor;
    }

    public int getReadColor() {
        return getTextColor();
    }

    /**
     * The lines' timeFontColor (dates, times, sources).
     */
    public int getSecondaryTextColor() {
        int color = getTimeFontColor();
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
        int color = getNormalFontColor();
        if (color == 0) {
            color = getTextColor();
        }
        return color;
    }

    /**
     * The action bar's stateColor, else the accent color.
     */
    public int getHighlightTextColor() {
        int color = getStateColor();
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
        int color = getEvenBackColor();
        if (color == 0) {
            color = getBackgroundColor();
        }
        return color;
    }

    public int getOddRowColor() {
        int color = getOddBackColor();
        if (color == 0) {
            color = getBackgroundColor();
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
        int color = getSeparatorColor();
        if (color == 0) {
            color = Color.parseColor("#55666666");
        }
        return color;
    }

    /**
     * The news list's newsSeparator.
     */
    public int getThemeColor() {
        return getNewsSeparatorColor();
    }

    /**
     * The headerskin backColor; 0 when the config gives none.
     */
    public int getHeaderColor() {
        return getHeaderBackColor();
    }

    /**
     * The headerskin fontColor, else the text color.
     */
    public int getHeaderTextColor() {
        int color = getHeaderFontColor();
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
        return getHeaderBackColor();
    }

    public int getIndicatorBackgroundColor() {
        return getHeaderColor();
    }

    public int getGradientStartColor() {
        return getHeaderColor();
    }

    public int getGradientEndColor() {
        return getBackgroundColor();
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
        return getIconColorOrDefault();
    }

    /**
     * The action bar's stateColor: the background of a pressed or selected control.
     */
    public int getPressedColor() {
        return getStateColorOrDefault();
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
        return getConfiguredDefaultLineColor();
    }

    /**
     * The chosen tab's ground: the skin's background, on which its label in the accent reads.
     */
    public int getTabHighlightColor() {
        return getBackgroundColor();
    }

    public int getTabFooterColor() {
        return getActionBarSeparatorColorOrDefault();
    }

    /**
     * The alerts' unreadcolor.
     */
    public int getUnreadColor() {
        int color = getConfiguredUnreadColor();
        if (color == 0) {
            color = getAccentColor();
        }
        return color;
    }

    /**
     * Chart colors: up and down are the skin's up and down, the lines' colors come from <chart>.
     */
    public int getUpColor() {
        int color = getConfiguredUpColor();
        if (color == 0) {
            color = Color.parseColor("#ff00c853");
        }
        return color;
    }

    public int getDownColor() {
        int color = getConfiguredDownColor();
        if (color == 0) {
            color = Color.parseColor("#ffff1744");
        }
        return color;
    }

    public int getWickColor() {
        return getTextColor();
    }

    public int getDefaultLineColor() {
        int color = getConfiguredDefaultLineColor();
        if (color == 0) {
            color = getAccentColor();
        }
        return color;
    }

    public int getAlertLineColor() {
        int color = getAlertColor();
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

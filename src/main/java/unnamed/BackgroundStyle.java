/*
 * Holds seven int colour values as a plain mutable holder. Each field is public and also has a
 * matching getter and setter, so callers may use either way and both reach the same value. Nothing
 * sets defaults or checks values, so every colour stays 0 until something assigns it.
 */
package unnamed;

/**
 * The colours of a skin's action bar (<actionBar>) and the chart's default line colour.
 */
public class BackgroundStyle {

    public int iconColor;

    public int iconSecondaryColor;

    public int stateColor;

    public int separatorColor;

    public int defaultLineColor;

    public int actionBarFontColor;

    public int actionBarColor;

    /**
     * The accessors below only read and write the fields above, with no checks or change
     * notification, so a new value shows only where a caller reads it again.
     */
    public int getIconColor() {
        return iconColor;
    }

    public void setIconColor(int iconColor) {
        this.iconColor = iconColor;
    }

    public int getIconSecondaryColor() {
        return iconSecondaryColor;
    }

    public void setIconSecondaryColor(int iconSecondaryColor) {
        this.iconSecondaryColor = iconSecondaryColor;
    }

    public int getStateColor() {
        return stateColor;
    }

    public void setStateColor(int stateColor) {
        this.stateColor = stateColor;
    }

    public int getSeparatorColor() {
        return separatorColor;
    }

    public void setSeparatorColor(int separatorColor) {
        this.separatorColor = separatorColor;
    }

    public int getDefaultLineColor() {
        return defaultLineColor;
    }

    public void setDefaultLineColor(int defaultLineColor) {
        this.defaultLineColor = defaultLineColor;
    }

    public int getActionBarFontColor() {
        return actionBarFontColor;
    }

    public void setActionBarFontColor(int actionBarFontColor) {
        this.actionBarFontColor = actionBarFontColor;
    }

    public int getActionBarColor() {
        return actionBarColor;
    }

    public void setActionBarColor(int actionBarColor) {
        this.actionBarColor = actionBarColor;
    }
}

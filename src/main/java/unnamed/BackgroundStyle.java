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

    public int getColor() {
        return iconColor;
    }

    public void setIconColor(int iconColor) {
        this.iconColor = iconColor;
    }

    public int getAlpha() {
        return iconSecondaryColor;
    }

    public void setIconSecondaryColor(int iconSecondaryColor) {
        this.iconSecondaryColor = iconSecondaryColor;
    }

    public int getDash() {
        return stateColor;
    }

    public void setStateColor(int stateColor) {
        this.stateColor = stateColor;
    }

    public int getPrimary() {
        return separatorColor;
    }

    public void setSeparatorColor(int separatorColor) {
        this.separatorColor = separatorColor;
    }

    public int getSecondary() {
        return defaultLineColor;
    }

    public void setDefaultLineColor(int defaultLineColor) {
        this.defaultLineColor = defaultLineColor;
    }

    public int getTertiary() {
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

package unnamed;

/**
 * The colours of a skin's chart (<chart alertColor>) and the size of its icons.
 */
public class IconStyle {

    public int alertColor;

    public int size;

    public int getAlertColor() {
        return alertColor;
    }

    public void setAlertColor(int alertColor) {
        this.alertColor = alertColor;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }
}

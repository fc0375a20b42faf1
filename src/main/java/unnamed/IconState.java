/*
 * Mutable holder pairing an icon Drawable with a selected flag, with no checks on either value.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public class IconState {

    public Drawable icon;
    public boolean selected;

    public Drawable getIcon() {
        return icon;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }
}

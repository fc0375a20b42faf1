/*
 * A mutable holder for three header colours, stored as plain int values. A new instance has all
 * three at 0 until a setter assigns them.
 */
package unnamed;

/**
 * The colours of a skin's list headers (<headerskin foreColor backColor fontColor>).
 */
public class TextStyle {

    public int foreColor;

    public int backColor;

    public int fontColor;

    public int getForeColor() {
        return foreColor;
    }

    public void setForeColor(int foreColor) {
        this.foreColor = foreColor;
    }

    public int getBackColor() {
        return backColor;
    }

    public void setBackColor(int backColor) {
        this.backColor = backColor;
    }

    public int getFontColor() {
        return fontColor;
    }

    public void setFontColor(int fontColor) {
        this.fontColor = fontColor;
    }
}

package unnamed;

/**
 * The colours of a skin's list lines (<lines>): odd and even rows, fonts, separators and quotes.
 */
public class BorderStyle {

    public int oddBackColor;

    public int evenBackColor;

    public int normalFontColor;

    public int timeFontColor;

    public int separator;

    public int newsSeparator;

    public int quoteColor;

    public int getWidth() {
        return oddBackColor;
    }

    public void setOddBackColor(int oddBackColor) {
        this.oddBackColor = oddBackColor;
    }

    public int getStyleColor() {
        return evenBackColor;
    }

    public void setEvenBackColor(int evenBackColor) {
        this.evenBackColor = evenBackColor;
    }

    public int getColor() {
        return normalFontColor;
    }

    public void setNormalFontColor(int normalFontColor) {
        this.normalFontColor = normalFontColor;
    }

    public int getSpacing() {
        return timeFontColor;
    }

    public void setTimeFontColor(int timeFontColor) {
        this.timeFontColor = timeFontColor;
    }

    public int getAlpha() {
        return separator;
    }

    public void setSeparator(int separator) {
        this.separator = separator;
    }

    public int getDash() {
        return newsSeparator;
    }

    public void setNewsSeparator(int newsSeparator) {
        this.newsSeparator = newsSeparator;
    }

    public int getRadius() {
        return quoteColor;
    }

    public void setQuoteColor(int quoteColor) {
        this.quoteColor = quoteColor;
    }
}

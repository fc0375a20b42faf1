/*
 * Holds seven int values with one getter and one setter each. The fields are public as well, so a
 * value can be written either way.
 */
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

    /**
     * The accessors only read or write the fields. Nothing is checked, converted or cached, so a
     * value set straight on a field is what its getter returns.
     */
    public int getOddBackColor() {
        return oddBackColor;
    }

    public void setOddBackColor(int oddBackColor) {
        this.oddBackColor = oddBackColor;
    }

    public int getEvenBackColor() {
        return evenBackColor;
    }

    public void setEvenBackColor(int evenBackColor) {
        this.evenBackColor = evenBackColor;
    }

    public int getNormalFontColor() {
        return normalFontColor;
    }

    public void setNormalFontColor(int normalFontColor) {
        this.normalFontColor = normalFontColor;
    }

    public int getTimeFontColor() {
        return timeFontColor;
    }

    public void setTimeFontColor(int timeFontColor) {
        this.timeFontColor = timeFontColor;
    }

    public int getSeparator() {
        return separator;
    }

    public void setSeparator(int separator) {
        this.separator = separator;
    }

    public int getNewsSeparator() {
        return newsSeparator;
    }

    public void setNewsSeparator(int newsSeparator) {
        this.newsSeparator = newsSeparator;
    }

    public int getQuoteColor() {
        return quoteColor;
    }

    public void setQuoteColor(int quoteColor) {
        this.quoteColor = quoteColor;
    }
}

package unnamed;

/**
 * A quote field formatted for display: the shown text, the parsed number (null when the text is
 * not a number) and the decimals it was formatted with.
 */
public class FormattedValue {

    private final Double value;
    private final String text;
    private final int decimals;

    public FormattedValue(Double value, String text, int decimals) {
        this.value = value;
        this.text = text;
        this.decimals = decimals;
    }

    public Double getValue() {
        return value;
    }

    public String getText() {
        return text;
    }

    public int getDecimals() {
        return decimals;
    }
}

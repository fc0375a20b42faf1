package unnamed;

/**
 * Checks on quote field texts before they are compared as numbers.
 */
public final class ComparisonUtils {

    private ComparisonUtils() {
    }

    /**
     * True when the text parses as a finite decimal number (e.g. "12.5", "-3"); false for null,
     * empty text and markers such as "N/A".
     */
    public static boolean isNumber(String text) {
        if (text == null || text.trim().length() == 0) {
            return false;
        }
        try {
            double value = Double.parseDouble(text.trim());
            return !Double.isNaN(value) && !Double.isInfinite(value);
        } catch (NumberFormatException e) {
            return false;
        }
    }
}

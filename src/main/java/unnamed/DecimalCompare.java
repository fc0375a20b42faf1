package unnamed;

import java.math.BigDecimal;

/**
 * Compares two decimal texts for the change arrows of the full quote: 1 when the value is the
 * greater, 0 when it is the smaller, and -1 when both are equal or either is not a number.
 */
public final class DecimalCompare {

    private DecimalCompare() {
    }

    public static int compare(String value, String other) {
        if (value == null || other == null) {
            return -1;
        }
        try {
            int result = new BigDecimal(value.trim()).compareTo(new BigDecimal(other.trim()));
            if (result > 0) {
                return 1;
            }
            return result < 0 ? 0 : -1;
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}

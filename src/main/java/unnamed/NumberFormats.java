package unnamed;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * The number formats of the numeric input fields (GradusView), by format type. Type 0, the
 * default, writes and reads a plain decimal number: '.' as separator, as the decimal keyboard
 * types it, no grouping and up to ten decimals.
 */
public final class NumberFormats {

    public static NumberFormat getFormat(int formatType) {
        DecimalFormat format = new DecimalFormat("0.##########", DecimalFormatSymbols.getInstance(Locale.US));
        format.setGroupingUsed(false);
        return format;
    }
}

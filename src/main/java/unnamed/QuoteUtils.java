package unnamed;

import android.text.InputFilter;
import android.widget.TextView;

/**
 * Small helpers for input fields and stored values.
 */
public final class QuoteUtils {

    private QuoteUtils() {
    }

    /**
     * Text typed into the field is turned into capitals, keeping the field's other filters.
     */
    public static void setAllCaps(TextView field) {
        InputFilter[] filters = field.getFilters();
        InputFilter[] withCaps = new InputFilter[filters.length + 1];
        System.arraycopy(filters, 0, withCaps, 0, filters.length);
        withCaps[filters.length] = new InputFilter.AllCaps();
        field.setFilters(withCaps);
    }

    public static Object deserialize(String text) {
        return StringUtils.deserialize(text);
    }
}

package unnamed;

import com.veldefen.core.config.user.ColumnDTO;

import java.util.Locale;

/**
 * Formats alert and chart values of a quote field: with the field's own decimals when the field
 * configuration gives them, else with the instrument's decimals. The text uses '.' as the
 * decimal point, so the alert editor can parse it back.
 */
public final class ChartHelper {

    private ChartHelper() {
    }

    public static String formatPrice(short fieldId, double value, int decimals, ColumnLookup lookup) {
        int digits = decimals;
        ColumnDTO field = lookup != null ? lookup.getField(fieldId) : null;
        if (field != null && field.getDecimals() >= 0) {
            digits = field.getDecimals();
        }
        return String.format(Locale.US, "%." + Math.max(0, digits) + "f", value);
    }

    public static String formatValue(short fieldId, double value, int decimals, ColumnLookup lookup) {
        return formatPrice(fieldId, value, decimals, lookup);
    }

    /**
     * A stored field text; text that is not a number (e.g. "N/A") is returned as it is.
     */
    public static String formatStoredPrice(short fieldId, String value, int decimals, ColumnLookup lookup) {
        if (value == null) {
            return null;
        }
        try {
            return formatPrice(fieldId, Double.parseDouble(value.trim()), decimals, lookup);
        } catch (NumberFormatException e) {
            return value;
        }
    }

    public static String formatFieldValue(short fieldId, String value, int decimals, ColumnLookup lookup) {
        return formatStoredPrice(fieldId, value, decimals, lookup);
    }

    /**
     * Readies a quote's stored values for the alert and chart screens: with format set, each
     * field of the layout is written with the decimals its field configuration gives, else with
     * the instrument's. Values of an instrument whose precision is unknown (negative decimals) and
     * text that is not a number stay as they are.
     */
    public static void configure(QuoteData data, boolean format, int decimals, ColumnLayout layout, ColumnLookup lookup) {
        if (!format || data == null || layout == null || decimals < 0) {
            return;
        }
        for (ColumnDTO column : layout.getColumns()) {
            short fieldId = column.providerFieldId;
            String value = data.getField(fieldId);
            if (value != null) {
                data.setField(fieldId, formatStoredPrice(fieldId, value, decimals, lookup));
            }
        }
    }
}

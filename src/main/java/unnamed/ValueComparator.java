package unnamed;

/**
 * Compares the text a quote cell shows now with the text it showed before, for the cell's flash:
 * 1 when the value went up, -2 when it went down, 0 when it stayed or either text is no number
 * (the values QuoteCellView.setCellValue takes as colorState).
 */
public final class ValueComparator {

    private ValueComparator() {
    }

    public static int compare(String current, String previous) {
        Double now = parse(current);
        Double before = parse(previous);
        if (now == null || before == null) {
            return 0;
        }
        int order = now.compareTo(before);
        return order > 0 ? 1 : order < 0 ? -2 : 0;
    }

    /**
     * The number at the start of a cell text such as "12.5", "[12.5]", "1.5%" or "12.5 USD"; null
     * when there is none.
     */
    public static Double parse(String text) {
        if (text == null) {
            return null;
        }
        String value = text.trim();
        if (value.startsWith("[") && value.endsWith("]")) {
            value = value.substring(1, value.length() - 1);
        }
        int space = value.indexOf(' ');
        if (space > 0) {
            value = value.substring(0, space);
        }
        if (value.endsWith("%")) {
            value = value.substring(0, value.length() - 1);
        }
        try {
            return Double.valueOf(value.replace(",", ""));
        } catch (NumberFormatException e) {
            return null;
        }
    }
}

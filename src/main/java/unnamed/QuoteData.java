package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The field values of one instrument's quote, by field id, in the order they arrived. A field
 * without a value reads "N/A".
 */
public class QuoteData {

    public static final String NOT_AVAILABLE = "N/A";

    public final Map<Short, String> values = new LinkedHashMap<Short, String>();

    public synchronized void setField(short fieldId, String value) {
        values.put(fieldId, value);
    }

    public synchronized String getField(short fieldId) {
        String value = values.get(fieldId);
        return value != null ? value : NOT_AVAILABLE;
    }

    public String getValue(short fieldId) {
        return getField(fieldId);
    }

    public String getFieldValue(short fieldId) {
        return getField(fieldId);
    }

    public String getString(short fieldId) {
        return getField(fieldId);
    }

    /**
     * The ids of the fields that have values.
     */
    public synchronized short[] getColumnIds() {
        short[] ids = new short[values.size()];
        int i = 0;
        for (Short id : values.keySet()) {
            ids[i++] = id;
        }
        return ids;
    }
}

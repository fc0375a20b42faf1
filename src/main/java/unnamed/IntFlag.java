/*
 * Reads an int flag value from an Integer, a Long narrowed with intValue, or a decimal String.
 * Anything else, including null or an unparsable string, is logged as an error and yields null.
 */
package unnamed;

import android.util.Log;

public final class IntFlag extends CacheManager {
    public IntFlag(SettingsStore factory, String str, Integer num) {
        super(factory, str, num, null);
    }

    @Override
    public final Object parseValue(final Object o) {
        return toIntValue(o);
    }

    public final Integer toIntValue(final Object o) {
        if (o instanceof Integer) {
            return (Integer) o;
        }
        if (o instanceof Long) {
            return ((Long) o).intValue();
        }
        if (o instanceof String) {
            try {
                return Integer.parseInt((String) o);
            }
            catch (NumberFormatException ex) {}
        }
        final String name = super.getFlagName();
        final String value2 = String.valueOf(o);
        // The 24 extra characters cover the fixed text: 22 for "Invalid int value for " and 2 for
        // ": ".
        Log.e("PhenotypeFlag", new StringBuilder(24 + String.valueOf(name).length() + String.valueOf(value2).length())
                .append("Invalid int value for ").append(name).append(": ").append(value2).toString());
        return null;
    }
}

package unnamed;

/**
 * A named flag of a SettingsStore with its default value; subclasses turn a stored raw value
 * (a string, or a number or boolean) into the flag's type.
 */
public abstract class CacheManager<T> {
    /** Bumped by invalidateAll; a value read under an older generation is stale. */
    public static volatile int generation;

    public final SettingsStore store;
    public final String name;
    public final T defaultValue;
    /** Key under which the flag is looked up in Gservices; null means the flag's own name. */
    public final String gservicesName;

    public CacheManager(SettingsStore store, String name, T defaultValue, String gservicesName) {
        this.store = store;
        this.name = name;
        this.defaultValue = defaultValue;
        this.gservicesName = gservicesName;
    }

    public final String getFlagName() {
        return name;
    }

    /** The raw value as the flag's type, or null when it does not parse. */
    public abstract T parseValue(Object raw);

    /** Marks every flag value read so far as stale, after a change of the stored flags. */
    public static void invalidateAll() {
        generation++;
    }

    public static CacheManager<Double> forDouble(SettingsStore store, String name, double defaultValue) {
        return new CacheManager<Double>(store, name, defaultValue, null) {
            @Override
            public Double parseValue(Object raw) {
                if (raw instanceof Double) {
                    return (Double) raw;
                }
                if (raw instanceof Number) {
                    return ((Number) raw).doubleValue();
                }
                if (raw instanceof String) {
                    try {
                        return Double.parseDouble((String) raw);
                    } catch (NumberFormatException e) {
                    }
                }
                return null;
            }
        };
    }

    public static CacheManager<Integer> forInt(SettingsStore store, String name, int defaultValue) {
        return new IntFlag(store, name, defaultValue);
    }

    public static CacheManager<Boolean> forBoolean(SettingsStore store, String name, boolean defaultValue) {
        return new CacheManager<Boolean>(store, name, defaultValue, null) {
            @Override
            public Boolean parseValue(Object raw) {
                if (raw instanceof Boolean) {
                    return (Boolean) raw;
                }
                if (raw instanceof String) {
                    String s = ((String) raw).toLowerCase();
                    if (s.equals("true") || s.equals("1")) {
                        return Boolean.TRUE;
                    }
                    if (s.equals("false") || s.equals("0")) {
                        return Boolean.FALSE;
                    }
                }
                return null;
            }
        };
    }

    @SuppressWarnings("unchecked")
    public static CacheManager<Long> forLong(SettingsStore store, String name, long defaultValue) {
        return new LongFlag(store, name, defaultValue);
    }

    @SuppressWarnings("unchecked")
    public static CacheManager<String> forString(SettingsStore store, String name, String defaultValue) {
        return new StringValueField(store, name, defaultValue);
    }
}

package unnamed;

import android.net.Uri;

/**
 * Holds a settings store's URI, title and description and creates typed
 * options for the store.
 */
public final class SettingsStore {

    /**
     * This store's URI.
     */
    public final Uri uri;

    /**
     * The store's title.
     */
    public final String title;

    /**
     * The store's description.
     */
    public final String description;

    /**
     * Creates a settings store for the given URI.
     * @param uri This store's URI.
     */
    public SettingsStore(Uri uri) {
        // Uses a null name, an empty title and description, and all three flags false.
        this(null, uri, "", "", false, false, false);
    }

    /**
     * Only uri, title and description are stored on the instance.
     */
    public SettingsStore(String name, Uri uri, String title, String description, boolean firstFlag, boolean secondFlag, boolean thirdFlag) {
        this.uri = uri;
        this.title = title;
        this.description = description;
    }

    /**
     * Each option factory passes this store, the key and the default to the matching CacheManager
     * factory. The option therefore belongs to this store's URI.
     */
    public final CacheManager<Double> doubleOption(String key, double defaultValue) {
        return CacheManager.forDouble(this, key, defaultValue);
    }

    public final CacheManager<Integer> intOption(String key, int defaultValue) {
        return CacheManager.forInt(this, key, defaultValue);
    }

    public final CacheManager<Boolean> boolOption(String key, boolean defaultValue) {
        return CacheManager.forBoolean(this, key, defaultValue);
    }

    public final CacheManager<Long> longOption(String key, long defaultValue) {
        return CacheManager.forLong(this, key, defaultValue);
    }

    public final CacheManager<String> stringOption(String key, String defaultValue) {
        return CacheManager.forString(this, key, defaultValue);
    }

    /**
     * The static accessors read the public final fields of the given store, which must not be
     * null.
     */
    public static Uri getUri(SettingsStore settingsStore) {
        return settingsStore.uri;
    }

    public static String getTitle(SettingsStore settingsStore) {
        return settingsStore.title;
    }

    public static String getDescription(SettingsStore settingsStore) {
        return settingsStore.description;
    }

}

package unnamed;

import android.content.ContentResolver;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.support.v4.util.ArrayMap;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads preference flags from a content provider.
 */
public final class ConfigurationContentLoader implements KeyValueSource {

    /** Projection selecting the key and value columns of the content provider. */
    public static final String[] projection = {"key", "value"};
    /** Existing loaders keyed by their content URI. */
    public static final Map<Uri, ConfigurationContentLoader> instances = new ArrayMap<>();
    /** Content resolver used to query the provider. */
    public final ContentResolver resolver;
    /** URI of the provider that holds the preference flags. */
    public final Uri uri;
    /** Lock guarding the creation and reset of the flag cache. */
    public final Object lock = new Object();
    /** Listeners notified when flag values change. */
    public final List<PreferenceListener> listeners = new ArrayList<>();
    /** Lazily created map of the current preference flags. */
    public volatile Map<String, String> flagMap;

    /**
     * Registers or returns the registered instance.
     *
     * @param resolver The content resolver used to read the provider.
     * @param uri      The URI of the provider.
     * @return the loader, or null if it could not be created.
     */
    public static ConfigurationContentLoader getInstance(ContentResolver resolver, Uri uri) {
        synchronized (ConfigurationContentLoader.class) {
            ConfigurationContentLoader contentLoader = instances.get(uri);

            if (contentLoader == null) {
                try {
                    contentLoader = new ConfigurationContentLoader(resolver, uri);
                } catch (SecurityException ex) {
                    return contentLoader;
                }

                try {
                    instances.put(uri, contentLoader);
                } catch (SecurityException ignore) {

                }
            }

            return contentLoader;
        }
    }
    
    /**
     * Creates a new content loader for the requested content URI.
     *
     * @param resolver The content resolver used to read the content provider.
     * @param uri      The URI identifying the provider that holds the preference flags.
     */
    public ConfigurationContentLoader(ContentResolver resolver, Uri uri) {
        this.resolver = resolver;
        this.uri = uri;
        resolver.registerContentObserver(uri, false, new ChangeObserver(this, null));
    }

    /**
     * Looks up value by key.
     *
     * @param key The key value.
     * @return The resolved value.
     */
    @Override
    public final Object getValue(String key) {
        return getMap().get(key);
    }

    /**
     * Returns the cached flags, loading them on first use.
     *
     * @return map of flags, empty if they could not be loaded.
     */
    public final Map<String, String> getMap() {
        Map<String, String> cache = flagMap;

        if (cache == null) {
            synchronized (lock) {
                cache = flagMap;

                if (cache == null) {
                    flagMap = cache = loadMap();
                }
            }
        }

        return cache != null ? cache : Collections.emptyMap();
    }

    /**
     * Drops the cached flags and notifies the listeners.
     */
    public final void invalidate() {
        synchronized (lock) {
            this.flagMap = null;
            CacheManager.invalidateAll();
        }

        synchronized (this) {
            for (PreferenceListener listener : listeners) {
                listener.onChanged();
            }
        }
    }

    /**
     * Queries the provider for all flags.
     *
     * @return map of flags, or null if the provider could not be read.
     */
    public final Map<String, String> loadMap() {
        try {
            return SafeCall.call(() -> {
                final Cursor cursor = resolver.query(uri, projection, null, null, null);

                if (cursor == null) {
                    return Collections.emptyMap();
                }

                try {
                    final int count = cursor.getCount();

                    if (count == 0) {
                        return Collections.emptyMap();
                    }

                    // Small result sets use the compact map.
                    final Map<String, String> map;

                    if (count <= 256) {
                        map = new ArrayMap<>(count);
                    } else {
                        map = new HashMap<>(count, 1.0F);
                    }

                    while (cursor.moveToNext()) {
                        map.put(cursor.getString(0), cursor.getString(1));
                    }

                    return map;
                } finally {
                    cursor.close();
                }
            });
        } catch (SecurityException | SQLiteException ex) {
            Log.e("ConfigurationContentLoader", "PhenotypeFlag unable to load ContentProvider, using default values");
            return null;
        }
    }
}

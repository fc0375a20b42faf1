/*
 * Caches one boolean preference entry: the first get reads it from shared preferences, falling
 * back to the default, and later gets return the cached value; set writes through and updates the
 * cache.
 */
package unnamed;

import android.content.SharedPreferences;

/**
 * A wrapper around a SharedPreferences entry to simplify access to boolean preferences.
 */
public final class BooleanPreference{
    /**
     * Stays false until the first get; set does not touch it, so a get after a set still reads
     * storage once, which apply has already updated in memory.
     */
    public boolean initialized;
    public boolean cachedValue;
    public final bools preferences;
    public final String key;
    public final boolean defaultValue;

    public BooleanPreference(bools preferences, String key, boolean defaultValue) {
        this.preferences = preferences;
        Preconditions.checkNotEmpty(key);
        this.key = key;
        this.defaultValue = defaultValue;
    }

    public final boolean get() {
        if(!this.initialized) {
            this.initialized = true;
            this.cachedValue = bools.getPreferences(this.preferences).getBoolean(this.key, this.defaultValue);
        }
        return this.cachedValue;
    }

    public final void set(boolean value) {
        SharedPreferences.Editor editor = bools.getPreferences(this.preferences).edit();
        editor.putBoolean(this.key, value);
        // apply writes to disk in the background, and the cache is updated right after, so get
        // returns the new value at once.
        editor.apply();
        this.cachedValue = value;
    }
}

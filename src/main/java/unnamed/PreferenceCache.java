/*
 * Keeps one cache per preferences name over SharedPreferences and serves reads from a lazily
 * loaded snapshot of all values. Any change to the underlying preferences drops the snapshot,
 * invalidates CacheManager and notifies the registered listeners, and the next getValue reloads
 * the snapshot.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class PreferenceCache implements KeyValueSource {
	public static final Map<String, PreferenceCache> instances = new HashMap<>();

	public final SharedPreferences prefs;

	public final List<PreferenceListener> listeners = new ArrayList<>();

	public final Object cacheLock = new Object();

	public volatile Map<String, ?> cache;

    /**
     * Held in a field because SharedPreferences keeps registered listeners only weakly.
     */
    public final SharedPreferences.OnSharedPreferenceChangeListener changeListener = (prefs, key) -> {
		synchronized (cacheLock) {
			cache = null;
			CacheManager.invalidateAll();
		}
		synchronized (PreferenceCache.this) {
			for (PreferenceListener listener : listeners) {
				listener.onChanged();
			}
		}
	};

	public PreferenceCache(SharedPreferences prefs) {
		this.prefs = prefs;

		prefs.registerOnSharedPreferenceChangeListener(changeListener);
	}

	public static PreferenceCache getInstance(Context context, String name) {
        // The unlock check applies only on Nougat and later, and only to names without the
        // direct_boot: prefix. Prefixed names are served even while the user is locked.
        boolean tryEncryptedStorageContext = DirectBootUtils.isAtLeastNougat() && !name.startsWith("direct_boot:");
		if (tryEncryptedStorageContext && !DirectBootUtils.isUserUnlocked(context)) {
			// bail out if we're not in direct boot mode and the user is still locked
			return null;
		}

		synchronized (PreferenceCache.class) {
			PreferenceCache cache = instances.get(name);

			if (cache == null) {
				Context actualContext = context;
				String actulName = name;
				if (name.startsWith("direct_boot:")) {
					if (DirectBootUtils.isAtLeastNougat()) {
						actualContext = context.createDeviceProtectedStorageContext();
					}
					// Drops the 12-character direct_boot: prefix, so direct_boot:settings opens
					// the file settings.
					actulName = name.substring(12);
				}

				SharedPreferences prefs = actualContext.getSharedPreferences(actulName, Context.MODE_PRIVATE);
				cache = new PreferenceCache(prefs);
				instances.put(name, cache);
			}

			return cache;
		}
	}


	@Override
	public final Object getValue(String key) {
		// Reads the volatile field once, so a concurrent change that nulls it cannot turn this
		// call's map into null after the check.
		Map<String, ?> cache = this.cache;
		if (cache == null) {
			synchronized (cacheLock) {
				if (this.cache == null) {
					cache = prefs.getAll();
					this.cache = cache;
				} else {
					cache = this.cache;
				}
			}
		}

		return cache != null ? cache.get(key) : null;
	}
}

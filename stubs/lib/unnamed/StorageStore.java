package unnamed;

import com.google.android.gms.measurement.internal.zzag;
import com.google.android.gms.measurement.internal.zzfu;
import com.google.android.gms.measurement.internal.zzo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the store of Google Play services measurement (not served here): the user
 * properties, conditional properties and events of each app.
 */
public final class StorageStore {
    public final Map<String, List<zzfu>> properties = new HashMap<>();
    public final Map<String, List<zzo>> conditionalProperties = new HashMap<>();
    public final Map<String, List<zzag>> events = new HashMap<>();

    public synchronized void registerApp(String packageName) {
        if (!properties.containsKey(packageName)) {
            properties.put(packageName, new ArrayList<zzfu>());
        }
    }

    /** The stored user properties of the app; empty for an app that never registered. */
    public synchronized List<zzfu> readData(String packageName) {
        List<zzfu> stored = properties.get(packageName);
        return stored == null ? new ArrayList<zzfu>() : new ArrayList<>(stored);
    }

    public synchronized void storeEvent(String packageName, zzag event) {
        List<zzag> stored = events.get(packageName);
        if (stored == null) {
            stored = new ArrayList<>();
            events.put(packageName, stored);
        }
        stored.add(event);
    }

    /**
     * The app's conditional properties whose origin matches (null matches any) and whose name
     * starts with the prefix (null or empty matches all).
     */
    public synchronized List<zzo> query(String packageName, String origin, String prefix) {
        List<zzo> result = new ArrayList<>();
        List<zzo> stored = conditionalProperties.get(packageName);
        if (stored != null) {
            for (zzo property : stored) {
                if ((origin == null || origin.equals(property.origin))
                        && (prefix == null || prefix.isEmpty() || (property.name != null && property.name.startsWith(prefix)))) {
                    result.add(property);
                }
            }
        }
        return result;
    }
}

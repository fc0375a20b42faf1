package unnamed;

import com.google.android.gms.measurement.internal.zzfu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Stand-in for the store of Google Play services measurement: the user properties of each app. */
public final class StorageStore {
    public final Map<String, List<zzfu>> properties = new HashMap<>();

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
}

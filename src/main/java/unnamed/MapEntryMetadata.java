/*
 * Holds a key and a value together with their types.
 */
package unnamed;

import com.google.android.gms.internal.measurement.zzxs;

public final class MapEntryMetadata<K,V> {
    public zzxs keyType;
    public K key;
    public zzxs valueType;
    public V value;
}

/*
 * A live entry view of the map: add, remove and clear write through to it, and contains needs both
 * key and value to match.
 */
package unnamed;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;

/** Stand-in for protobuf-lite's SmallSortedMap.EntrySet: the live entry set of the map. */
@SuppressWarnings({"rawtypes", "unchecked"})
public class EntrySetView<K, V> extends AbstractSet<Map.Entry<K, V>> {
    public final SmallSortedMap map;

    public EntrySetView(SmallSortedMap map) {
        this.map = map;
    }

    @Override
    public Iterator<Map.Entry<K, V>> iterator() {
        return new CombinedEntryIterator(map);
    }

    @Override
    public int size() {
        return map.size();
    }

    @Override
    public boolean contains(Object o) {
        Map.Entry entry = (Map.Entry) o;
        Object existing = map.get(entry.getKey());
        Object value = entry.getValue();
        return existing == value || (existing != null && existing.equals(value));
    }

    @Override
    public boolean add(Map.Entry<K, V> entry) {
        if (!contains(entry)) {
            map.put(entry.getKey(), entry.getValue());
            return true;
        }
        return false;
    }

    @Override
    public boolean remove(Object o) {
        if (contains(o)) {
            map.remove(((Map.Entry) o).getKey());
            return true;
        }
        return false;
    }

    @Override
    public void clear() {
        map.clear();
    }
}

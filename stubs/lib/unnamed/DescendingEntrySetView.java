package unnamed;

import java.util.Iterator;
import java.util.Map;

/** Stand-in for protobuf-lite's SmallSortedMap.DescendingEntrySet: the entries, largest key first. */
@SuppressWarnings({"rawtypes", "unchecked"})
public class DescendingEntrySetView<K, V> extends EntrySetView<K, V> {
    public DescendingEntrySetView(SmallSortedMap map) {
        super(map);
    }

    @Override
    public Iterator<Map.Entry<K, V>> iterator() {
        return new FieldSetIterator(map);
    }
}

/*
 * A sorted map that keeps its smallest keys in a sorted list of at most arraySize entries. Larger
 * keys go into a TreeMap overflow, so every list key sorts below every overflow key. putEntry
 * fills the list in binary-search order and pushes its last entry into the overflow when full.
 * removeArrayValueAt pulls the overflow's smallest entry back into the list. makeImmutable freezes
 * the map, after which each mutating call throws.
 */
package unnamed;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

public class SmallSortedMap<K extends Comparable<K>,V> extends AbstractMap{
    @Override
    public void clear() {
        checkMutable();
        if (!entryArray.isEmpty()) {
            entryArray.clear();
        }
        if (!overflow.isEmpty()) {
            overflow.clear();
        }
    }

    /**
     * Searches the list first and falls back to the overflow only on a miss.
     */
    public boolean containsKey(Object key) {
        Comparable comparable = (Comparable) key;
        if (binarySearch((K) comparable) >= 0) {
            return true;
        }
        return overflow.containsKey(comparable);
    }

    /**
     * The entry-set views are created lazily on first request and then reused.
     */
    public volatile DescendingEntrySetView descendingEntrySetView;

    public volatile EntrySetView entrySetView;

    /**
     * The capacity of the list part; keys whose insertion point reaches this value go to the
     * overflow.
     */
    public final int arraySize;

    public List<MapEntryImpl> entryArray;

    public Map<K, V> overflow;

    /**
     * A reverse-order view of the same TreeMap once the overflow exists, and an empty map before
     * that.
     */
    public Map<K, V> descendingOverflow;

    public boolean immutable;

    public SmallSortedMap(int i) {
        this.arraySize = i;
        this.entryArray = Collections.emptyList();
        this.overflow = Collections.emptyMap();
        this.descendingOverflow = Collections.emptyMap();
    }

    public SmallSortedMap(int i, FieldSetMap<?> fieldMap) {
        this(i);
    }

    public final boolean isImmutable() {
        return immutable;
    }

    /**
     * Returns the index of the key, or -(insertionPoint + 1) if it is absent. With keys [3, 7, 9],
     * searching 12 hits the fast check against the last entry and returns -4 (insertion point 3).
     * Searching 5 narrows to index 1, then index 0, ends with low = 1 and returns -2.
     */
    public final int binarySearch(K comparable) {
        int low = 0;
        int high = entryArray.size() - 1;
        int compareTo;
        if (high >= 0) {
            int cmp = ((Comparable) comparable).compareTo(entryArray.get(high)
                    .getKey());
            if (cmp > 0) {
                // A key above the last entry is inserted at the end, at index size.
                return -(high + (1+1));
            }
            else if (cmp == 0) {
                return high;
            }
        }
        while (low <= high) {
            // Holds the sum of the bounds; each use divides it by 2 to get the midpoint.
            int mid = low + high;
            compareTo = ((Comparable) comparable)
                    .compareTo(entryArray.get(mid / 2).getKey());
            if (compareTo < 0) {
                high = (mid / 2) - 1;
            }
            else if (compareTo > 0) {
                low = (mid / 2) + 1;
            }
            else {
                return mid / 2;
            }
        }
        return -(low + 1);
    }

    public final V putEntry(K key, V value) {
        checkMutable();
        int i = binarySearch(key);
        if (i >= 0) {
            return (V) entryArray.get(i).setValue(value);
        }
        checkMutable();
        // Replaces the shared empty list with a real ArrayList on the first insert.
        if ((entryArray.isEmpty()) && (!(entryArray instanceof ArrayList))) {
            entryArray = new ArrayList(arraySize);
        }
        // Turns the negative search result back into an insertion index.
        i = -(i+1);
        // A key that would sort past the list's capacity goes straight into the overflow.
        if (i >= arraySize) {
            return getOverflowSortedMap().put(key, value);
        }
        // When the list is full, its largest entry moves to the overflow to make room, which keeps
        // list keys below overflow keys.
        if (entryArray.size() == arraySize) {
            MapEntryImpl lastEntry = entryArray.remove(arraySize - 1);
            ((SortedMap) getOverflowSortedMap()).put(lastEntry.getKey(), (V) lastEntry.getValue());
        }
        entryArray.add(i, new MapEntryImpl(this, key, value));
        return null;
    }

    public Set<Entry<K, V>> entrySet() {
        if(entrySetView == null) {
            entrySetView = new EntrySetView(this);
        }
        return entrySetView;
    }

    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof SmallSortedMap)) {
          return super.equals(object);
        }
        SmallSortedMap otherMap =  (SmallSortedMap) object;
        int size = size();
        if (size != otherMap.size()) {
            return false;
        }
        int arraySize = getArraySize();
        // Different split points rule out a position-by-position comparison, so the maps fall back
        // to comparing entry sets.
        if (arraySize != otherMap.getArraySize()) {
            return entrySet().equals(otherMap.entrySet());
        }
        for (int i = 0; i < arraySize; i++) {
            if (!getArrayEntry(i).equals(otherMap.getArrayEntry(i))) {
                return false;
            }
        }
        // Equal sizes with a non-empty overflow mean both overflows must match as well.
        if (arraySize != size) {
            return overflow.equals(otherMap.overflow);
        }
        return true;
    }

    public V get(Object key) {
        Comparable comparable = (Comparable) key;
        int i = binarySearch((K) comparable);
        if (i >= 0) {
            return (V) entryArray.get(i).getValue();
        }
        return overflow.get(comparable);
    }

    public final Entry<K, V> getArrayEntry(int i) {
        return (Entry) entryArray.get(i);
    }

    /**
     * Sums the hashes of the list entries and adds the overflow's hash when it has entries.
     */
    public int hashCode() {
        int arraySize = getArraySize();
        int i = 0;
        for (int i2 = 0; i2 < arraySize; i2++) {
            i += entryArray.get(i2).hashCode();
        }

        if (overflow.size() > 0) {
            return i + overflow.hashCode();
        }
        return i;
    }

    public final V removeArrayValueAt(int index) {

        checkMutable();
        Object previousValue = entryArray.remove(index)
                .getValue();
        if (!overflow.isEmpty()) {
            Iterator<Entry<K, V>> iterator = getOverflowSortedMap().entrySet()
                    .iterator();
            // The TreeMap iterates in ascending order, so its smallest key goes to the end of the
            // list and the list stays sorted.
            entryArray.add(new MapEntryImpl(this, (Entry) iterator.next()));
            iterator.remove();
        }
        return (V) previousValue;
    }

    public void makeImmutable() {
        if (!immutable) {
            // Wraps the overflow maps so that later changes through them fail.
            overflow = overflow.isEmpty() ? Collections.emptyMap() : Collections.unmodifiableMap(overflow);
            descendingOverflow = descendingOverflow.isEmpty()? Collections.emptyMap() : Collections.unmodifiableMap(descendingOverflow);
            immutable = true;
        }
    }

    public final int getArraySize() {
        return entryArray.size();
    }

    public final Iterable<Entry<K, V>> getOverflowEntries() {
        return overflow.isEmpty() ? EmptyIterable.getInstance() : overflow.entrySet();
    }

    public final Set<Entry<K, V>> getDescendingEntrySet() {
        if (descendingEntrySetView == null) {
            descendingEntrySetView = new DescendingEntrySetView(this);
        }
        return descendingEntrySetView;
    }

    public final void checkMutable() {
        if (this.immutable) {
            throw new UnsupportedOperationException();
        }
    }

    public V put(Object key, Object value) {
        return putEntry((K)(Comparable)key, (V)value);
    }

    /**
     * Lazily swaps the empty placeholder for a TreeMap and points descendingOverflow at that
     * tree's reversed view.
     */
    public final SortedMap<K, V> getOverflowSortedMap() {
        checkMutable();
        if (overflow.isEmpty() && !(overflow instanceof TreeMap)) {
            TreeMap treeMap = new TreeMap();
            overflow = treeMap;
            descendingOverflow = treeMap.descendingMap();
        }
        return (SortedMap) overflow;
    }

    public V remove(Object key) {
        checkMutable();
        Comparable comparable = (Comparable) key;
        int i = binarySearch((K) comparable);
        if (i >= 0) {
            return removeArrayValueAt(i);
        } else if (overflow.isEmpty()) {
            return null;
        } else {
            return overflow.remove(comparable);
        }
    }

    public int size() {
        return entryArray.size() + overflow.size();
    }

    /**
     * These static helpers expose the map's internal state and mutability check to code outside
     * the instance.
     */
    public static Object removeArrayValue(SmallSortedMap smallSortedMap, int index) {
        return smallSortedMap.removeArrayValueAt(index);
    }

    public static void ensureMutable(SmallSortedMap smallSortedMap) {
        smallSortedMap.checkMutable();
    }

    public static List getArrayEntries(SmallSortedMap smallSortedMap) {
        return smallSortedMap.entryArray;
    }

    /**
     * Returns a FieldSetMap with the given list capacity.
     */
    public static <FieldDescriptorType extends Rankable<FieldDescriptorType>> SmallSortedMap<FieldDescriptorType, Object> newFieldMap(int arraySize) {
        return new FieldSetMap<FieldDescriptorType>(arraySize);
    }

    public static Map getOverflow(SmallSortedMap smallSortedMap) {
        return  smallSortedMap.overflow;
    }

    public static Map getDescendingOverflow(SmallSortedMap smallSortedMap) {
        return  smallSortedMap.descendingOverflow;
    }


}

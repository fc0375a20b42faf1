/*
 * Walks a SmallSortedMap's entries read-only. It drains a lazily created iterator over the map's
 * descending overflow before counting an index down through the array entries.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;

/**
 * Iterates the overflow entries first, then the array entries in reverse order.
 */
public final class FieldSetIterator implements Iterator {
    public final SmallSortedMap owner;
    public int index;
    public Iterator entryIterator;

    public FieldSetIterator(SmallSortedMap owner) {
        this.owner = owner;
        // The index starts at the size and next() pre-decrements it, so three array entries are
        // read at 2, 1, 0.
        index = SmallSortedMap.getArrayEntries(owner).size();
    }

    @Override
    public final boolean hasNext() {
        // The upper bound keeps this half false if the array has shrunk below the index.
        return (index > 0 && index <= SmallSortedMap.getArrayEntries(owner).size())
                || getEntryIterator().hasNext();
    }

    @Override
    public final Object next() {
        if (getEntryIterator().hasNext()) {
            return (Map.Entry) getEntryIterator().next();
        }
        return (Map.Entry) SmallSortedMap.getArrayEntries(owner).get(--index);
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException();
    }

    public final Iterator getEntryIterator() {
        if (entryIterator == null) {
            entryIterator = SmallSortedMap.getDescendingOverflow(owner).entrySet().iterator();
        }
        return entryIterator;
    }
}

/*
 * Iterates a SmallSortedMap's entries in one pass, using the map's static accessors for the array
 * part and the overflow part, and supports remove() on either part.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;

/**
 * Walks the array entries of the map by index, then those of its overflow's entry set. pos starts at -1
 * so the first next() reads index 0.
 */
public final class CombinedEntryIterator implements Iterator {
    public int pos;
    public Iterator lazyOverflowIterator;
    public boolean nextCalledBeforeRemove;
    public final SmallSortedMap map;

    public CombinedEntryIterator(final SmallSortedMap map) {
        this.map = map;
        this.pos = -1;
    }

    public final Iterator getOverflowIterator() {
        // The overflow iterator is created on first use and kept, so later calls continue where it
        // stopped.
        if (this.lazyOverflowIterator == null) {
            this.lazyOverflowIterator = SmallSortedMap.getOverflow(map).entrySet().iterator();
        }
        return this.lazyOverflowIterator;
    }

    @Override
    public final boolean hasNext() {
        return this.pos + 1 < SmallSortedMap.getArrayEntries(map).size() || (!SmallSortedMap.getOverflow(map).isEmpty() && this.getOverflowIterator().hasNext());
    }

    @Override
    public final Object next() {
        this.nextCalledBeforeRemove = true;
        // pos keeps counting past the array size, so once the array is used up every call falls
        // through to the overflow iterator.
        if (++this.pos < SmallSortedMap.getArrayEntries(map).size()) {
            return (Map.Entry) SmallSortedMap.getArrayEntries(map).get(pos);
        }
        return (Map.Entry) this.getOverflowIterator().next();
    }

    @Override
    public final void remove() {
        if (!this.nextCalledBeforeRemove) {
            throw new IllegalStateException("remove() was called before next()");
        }
        this.nextCalledBeforeRemove = false;
        SmallSortedMap.ensureMutable(map);
        if (this.pos < SmallSortedMap.getArrayEntries(map).size()) {
            // Decrementing pos makes the next next() return the entry that shifted into the
            // removed slot: removing at pos 2 sets pos to 1, and next() reads index 2 again.
            SmallSortedMap.removeArrayValue(map, pos--);
        } else {
            this.getOverflowIterator().remove();
        }
    }

    /**
     * The second argument is ignored.
     */
    public CombinedEntryIterator(final SmallSortedMap map, final Object object) {
        this(map);
    }
}

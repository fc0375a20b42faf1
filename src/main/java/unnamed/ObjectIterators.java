/*
 * Supplies one shared iterator over no elements, so callers need not build a new one for each
 * empty collection.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * The iterator of an empty collection.
 */
public final class ObjectIterators {
    /**
     * A single instance serves every caller because it holds no state: hasNext stays false, next
     * throws NoSuchElementException and remove is unsupported.
     */
    private static final Iterator<Object> EMPTY = new Iterator<Object>() {
        @Override
        public boolean hasNext() {
            return false;
        }

        @Override
        public Object next() {
            throw new NoSuchElementException();
        }

        @Override
        public void remove() {
            throw new UnsupportedOperationException();
        }
    };

    private ObjectIterators() {
    }

    public static Iterator<Object> newIterator() {
        return EMPTY;
    }
}

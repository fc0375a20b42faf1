/*
 * Each call to iterator() returns a new iterator from ObjectIterators.newIterator().
 */
package unnamed;

import java.util.Iterator;

public final class ObjectIterable implements Iterable<Object> {
    @Override
    public final Iterator<Object> iterator() {
        return ObjectIterators.newIterator();
    }
}

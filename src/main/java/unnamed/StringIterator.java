/*
 * Lets callers walk the list behind an UnmodifiableStringList in both directions from a start
 * index. Every read and position call passes straight to the underlying list iterator, and every
 * change is refused with UnsupportedOperationException.
 */
package unnamed;

import java.util.ListIterator;

/**
 * A read-only list iterator over the list unwrapped from source, starting at an index; the
 * changing operations always throw.
 */
public final class StringIterator implements ListIterator<String> {
    public final ListIterator<String> iterator;

    @SuppressWarnings("unchecked")
    public StringIterator(UnmodifiableStringList source, int index) {
        // The index must lie from 0 to the list's size, or listIterator throws
        // IndexOutOfBoundsException. With index 2, nextIndex starts at 2 and previousIndex at 1.
        iterator = UnmodifiableStringList.unwrap(source).listIterator(index);
    }

    @Override
    public boolean hasNext() {
        return iterator.hasNext();
    }

    @Override
    public String next() {
        return iterator.next();
    }

    @Override
    public boolean hasPrevious() {
        return iterator.hasPrevious();
    }

    @Override
    public String previous() {
        return iterator.previous();
    }

    @Override
    public int nextIndex() {
        return iterator.nextIndex();
    }

    @Override
    public int previousIndex() {
        return iterator.previousIndex();
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void set(String s) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void add(String s) {
        throw new UnsupportedOperationException();
    }
}

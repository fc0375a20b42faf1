/*
 * Iterates the strings behind an UnmodifiableStringList by delegating to the iterator of its
 * unwrapped list, while refusing removal.
 */
package unnamed;

import java.util.Iterator;

public final class StringListIterator implements Iterator<String> {

  public Iterator<String> iterator;
  public final UnmodifiableStringList source;

  public StringListIterator(UnmodifiableStringList source) {
    this.source = source;
    iterator = UnmodifiableStringList.unwrap(this.source).iterator();
  }

  @Override
  public final boolean hasNext() {
    return iterator.hasNext();
  }

  @Override
  public final String next() {
    return iterator.next();
  }

  @Override
  public final void remove() {
    // Always throws, so the source list cannot be changed through this iterator.
    throw new UnsupportedOperationException();
  }
}

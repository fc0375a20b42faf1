package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * List over a backing list. Every mutator checks ensureIsMutable first and increments modCount only
 * after the backing list change succeeds.
 */
public final class ImmutableList<E> extends AbstractListBase<E> {
  public static final ImmutableList<Object> EMPTY = new ImmutableList<>();

  static {
    // EMPTY is made immutable once, at class load, so emptyList can share it for every element
    // type.
    EMPTY.sortItems();
  }

  @SuppressWarnings("unchecked") // EMPTY is immutable, so it can be shared for any element type
  public static <E> ImmutableList<E> emptyList() {
    return (ImmutableList<E>) EMPTY;
  }

  public final List<E> elements;

  public ImmutableList() {
    this(new ArrayList<E>(10));
  }

  /**
   * Keeps the given list itself, so later changes to that list show through.
   */
  public ImmutableList(List<E> list) {
    elements = list;
  }

  @Override
  public final void add(int index, E element) {
    ensureIsMutable();
    elements.add(index, element);
    ++modCount;
  }

  @Override
  public final E get(int index) {
    return elements.get(index);
  }

  @Override
  public final TrackedList subListFrom(int index) {
    if (index >= size()) {
      // copy of all elements with the requested capacity
      @SuppressWarnings("all")
      List<E> list = new ArrayList<E>(index);
      list.addAll(elements);
      return new ImmutableList<>(list);
    } else {
      throw new IllegalArgumentException();
    }
  }

  @Override
  public final E remove(int index) {
    ensureIsMutable();
    E val = elements.remove(index);
    ++modCount;
    return val;
  }

  @Override
  public final E set(int index, E element) {
    ensureIsMutable();
    E val = elements.set(index, element);
    ++modCount;
    return val;
  }

  @Override
  public final int size() {
    return elements.size();
  }
}

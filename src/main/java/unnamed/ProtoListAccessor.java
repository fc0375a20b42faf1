/*
 * Reads and replaces list-valued fields of objects at raw field offsets through UnsafeFieldUtil.
 * mutableListAt swaps an empty or unmodifiable list for a writable one with spare capacity and
 * stores it back. putObject merges one object's list field into another's. makeMutable replaces a
 * ProtoList with its mutableCopy, leaves lists of the unmodifiable wrapper class in place, and
 * wraps other lists as unmodifiable.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Accessor for list fields stored at raw field offsets. */
public final class ProtoListAccessor extends MemoryAccessor {

  /**
   * The runtime class of Collections' unmodifiable wrapper around a random-access list; the
   * isAssignableFrom checks below use it to detect lists wrapped this way.
   */
  public static final Class<?> LIST_CLASS = Collections.unmodifiableList(Collections.emptyList()).getClass();

  public ProtoListAccessor() {
    super();
  }

  @Override
  public final <L> List<L> getList(Object target, long offset) {
    // Uses 10 as the spare capacity for the new list.
    return mutableListAt(target, offset, 10);
  }

  /**
   * Returns the list at the given field location in the target, replacing it where needed with a
   * new list that has room for the given number of further elements.
   */
  @SuppressWarnings("unchecked")
  public static <L> List<L> mutableListAt(Object msg, long offset, int defaultCapacity) {
    List<L> list = listAt(msg, offset);
    // An empty list is always replaced, even a writable one, with a new list of the requested
    // capacity.
    if (list.isEmpty()) {
      if (list instanceof ProtoList) {
        list = new LazyStringList(defaultCapacity);
      } else if (list instanceof ListMarker && list instanceof TrackedList) {
        list = ((TrackedList<L>) list).subListFrom(defaultCapacity);
      } else list = new ArrayList<>(defaultCapacity);
      UnsafeFieldUtil.putObject(msg, offset, list);
    } else if (LIST_CLASS.isAssignableFrom(list.getClass())) {
      // Copies into an ArrayList sized for the current elements plus the spare room; 3 elements
      // with a capacity of 10 leave room for 13.
      ArrayList<L> newList = new ArrayList<>(list.size() + defaultCapacity);
      newList.addAll(list);
      list = newList;
      UnsafeFieldUtil.putObject(msg, offset, list);
    } else if (list instanceof UnmodifiableStringList) {
      LazyStringList lazyList = new LazyStringList(list.size() + defaultCapacity);
      lazyList.addAll((UnmodifiableStringList) list);
      list = (List<L>) lazyList;
      UnsafeFieldUtil.putObject(msg, offset, list);
    } else if (list instanceof ListMarker && list instanceof TrackedList) {
      TrackedList<L> trackedList = (TrackedList<L>) list;
      // A TrackedList with pending work is returned as it is.
      if (!trackedList.hasPending()) {
        list = trackedList.subListFrom(list.size() + defaultCapacity);
        UnsafeFieldUtil.putObject(msg, offset, list);
      }
    }

    // Any other non-empty list is returned unchanged.
    return list;
  }

  @Override
  public final <E> void putObject(Object target, Object source, long offset) {
    List<E> src = listAt(source, offset);
    // dest is fetched first, so the target field already holds a writable list with room for the
    // source's elements.
    List<E> dest = mutableListAt(target, offset, src.size());

    // sourceSize holds dest's size and targetSize holds src's size.
    int sourceSize = dest.size();
    int targetSize = src.size();
    if (sourceSize > 0 && targetSize > 0) {
      dest.addAll(src);
    }

    // If dest was empty, the target field ends up referencing src itself rather than a copy;
    // otherwise it holds dest with src appended, so [a] plus [b, c] gives [a, b, c].
    if (sourceSize > 0) {
      src = dest;
    }
    UnsafeFieldUtil.putObject(target, offset, src);
  }

  @SuppressWarnings("unchecked")
  @Override
  public final void makeMutable(Object target, long offset) {
    List<?> list = (List<?>) UnsafeFieldUtil.getObject(target, offset);
    if (list instanceof ProtoList) {
      list = ((ProtoList) list).mutableCopy();
    } else {
      if (LIST_CLASS.isAssignableFrom(list.getClass())) {
        // Lists already of the unmodifiable wrapper class stay as they are.
        return;
      }
      if (list instanceof ListMarker && list instanceof TrackedList) {
        TrackedList<?> trackedList = (TrackedList<?>) list;
        if (trackedList.hasPending()) {
          // Sorts the pending items in place and keeps the same instance, so nothing is stored
          // back.
          trackedList.sortItems();
        }
        return;
      }
      list = Collections.unmodifiableList(list);
    }
    UnsafeFieldUtil.putObject(target, offset, list);
  }

  @SuppressWarnings("unchecked")
  public static <E> List<E> listAt(Object target, long offset) {
    return (List<E>) UnsafeFieldUtil.getObject(target, offset);
  }
}

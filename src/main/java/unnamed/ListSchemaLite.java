/*
 * Reads and writes TrackedList fields at raw object offsets through UnsafeFieldUtil. getList
 * replaces a list that has no pending state with a larger one and stores it back at the offset.
 * putObject merges another message's list into this one, and makeMutable sorts the stored list in
 * place.
 */
package unnamed;

import java.util.List;

public final class ListSchemaLite extends MemoryAccessor {

  public ListSchemaLite() {
    super();
  }

  public ListSchemaLite(Object access) {
    this();
  }

  @SuppressWarnings("unchecked")
  @Override
  public final <L> List<L> getList(Object message, long offset) {
    TrackedList<L> list = getMessageList(message, offset);
    if (!list.hasPending()) {
      int size = list.size();
      // New capacity doubles the size, with 10 for an empty list: size 0 gives 10, size 4 gives 8.
      list = list.subListFrom(size == 0
          ? 10
          : size * 2);
      UnsafeFieldUtil.putObject(message, offset, list);
    }
    return (List<L>) list;
  }

  @Override
  public final <E> void putObject(Object message, Object propertiesKey, long offset) {
    TrackedList<E> current = getMessageList(message, offset);
    TrackedList<E> propertiesValue = getMessageList(propertiesKey, offset);

    int currentSize = current.size();
    int propertiesSize = propertiesValue.size();
    // Copying happens only when both lists are non-empty, for example 3 and 2 entries give a list
    // sized 5 holding all 5. If either side is empty, no copy is made.
    if (currentSize > 0 && propertiesSize > 0) {
      if (!current.hasPending()) {
        current = current.subListFrom(propertiesSize + currentSize);
      }
      current.addAll(propertiesValue);
    }

    // When this message's list is empty, the other message's list object itself is stored at the
    // offset.
    TrackedList<E> combined = currentSize > 0 ? current : propertiesValue;
    UnsafeFieldUtil.putObject(message, offset, combined);
  }

  @Override
  public final void makeMutable(Object message, long offset) {
    TrackedList<?> current = getMessageList(message, offset);
    current.sortItems();
  }

  /**
   * Gets the {@link TrackedList} field represented by the specified offset.
   */
  @SuppressWarnings("unchecked")
  public static <E> TrackedList<E> getMessageList(Object message, long offset) {
    return (TrackedList<E>) UnsafeFieldUtil.getObject(message, offset);
  }
}

package unnamed;

/**
 * A field list of longs.
 */
public interface ListLong extends TrackedList {
    @Override
    ListLong subListFrom(int capacity);
}

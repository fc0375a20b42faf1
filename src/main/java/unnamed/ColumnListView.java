package unnamed;

/**
 * A list of items in display order, read and edited by position.
 */
public interface ColumnListView<T> extends Iterable<T> {

    int getSize();

    T getAt(int index);

    T get(int index);

    T getItem(int index);

    void add(T item);

    void clear();
}

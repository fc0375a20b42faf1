package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * A list in display order whose items can also be found by the key the converter gives them
 * (a column by its field id, an instrument by its source id).
 */
public class ColumnList<T, K> implements ColumnListView<T> {

    public final Converter<T, K> keyOf;
    public final List<T> items = new ArrayList<T>();

    public ColumnList(Converter<T, K> keyOf) {
        this.keyOf = keyOf;
    }

    @Override
    public int getSize() {
        return items.size();
    }

    @Override
    public T getAt(int index) {
        return items.get(index);
    }

    @Override
    public T get(int index) {
        return getAt(index);
    }

    @Override
    public T getItem(int index) {
        return getAt(index);
    }

    @Override
    public void add(T item) {
        items.add(item);
    }

    public void addItem(T item) {
        add(item);
    }

    public void insert(int index, T item) {
        items.add(index, item);
    }

    public void addAll(int index, List<T> newItems) {
        items.addAll(index, newItems);
    }

    /**
     * The list then holds exactly the given items.
     */
    public void setAll(Iterable<T> newItems) {
        items.clear();
        for (T item : newItems) {
            items.add(item);
        }
    }

    public void remove(T item) {
        items.remove(item);
    }

    @Override
    public void clear() {
        items.clear();
    }

    public void reset() {
        clear();
    }

    /**
     * The first item with the key, null when there is none.
     */
    public T getByKey(K key) {
        for (T item : items) {
            K k = keyOf.convert(item);
            if (k == null ? key == null : k.equals(key)) {
                return item;
            }
        }
        return null;
    }

    public T getById(K key) {
        return getByKey(key);
    }

    /**
     * The position of the item, null when it is not in the list.
     */
    public Integer indexOf(T item) {
        int index = items.indexOf(item);
        return index < 0 ? null : Integer.valueOf(index);
    }

    public Integer indexOfKey(K key) {
        for (int i = 0; i < items.size(); i++) {
            K k = keyOf.convert(items.get(i));
            if (k == null ? key == null : k.equals(key)) {
                return Integer.valueOf(i);
            }
        }
        return null;
    }

    public <V> T find(ItemMatcher<T, V> matcher, V value) {
        for (T item : items) {
            if (matcher.matches(item, value)) {
                return item;
            }
        }
        return null;
    }

    public void sort(Comparator<? super T> comparator) {
        Collections.sort(items, comparator);
    }

    @Override
    public Iterator<T> iterator() {
        return items.iterator();
    }
}

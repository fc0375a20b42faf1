package unnamed;

/**
 * Tells whether an item matches a value (a name, a key).
 */
public interface ItemMatcher<T, V> {

    boolean matches(T item, V value);
}

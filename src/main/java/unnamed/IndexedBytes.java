package unnamed;

/**
 * Bytes read by index.
 */
public interface IndexedBytes {
    byte byteAt(int index);

    int size();
}

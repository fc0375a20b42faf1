package unnamed;

import java.util.Iterator;

/**
 * Iterates over bytes without boxing them.
 */
public interface ByteIterator2 extends Iterator {
    byte nextByte();
}

package unnamed;

import java.util.Collections;

/** Stand-in for protobuf-lite's SmallSortedMap.EmptySet: an iterable with nothing in it. */
public final class EmptyIterable {
    private EmptyIterable() {
    }

    public static <T> Iterable<T> getInstance() {
        return Collections.<T>emptyList();
    }
}

package unnamed;

import java.util.AbstractList;

/**
 * Base of the message field lists: a list stays mutable until sortItems freezes it, after which
 * every mutator throws.
 */
public abstract class AbstractListBase<E> extends AbstractList<E> implements TrackedList<E> {
    private boolean isMutable = true;

    /** True while the list may still be changed. */
    @Override
    public boolean hasPending() {
        return isMutable;
    }

    /** Freezes the list. */
    @Override
    public final void sortItems() {
        isMutable = false;
    }

    public final void ensureIsMutable() {
        if (!isMutable) {
            throw new UnsupportedOperationException();
        }
    }
}

package unnamed;

import java.util.Iterator;
import java.util.Map;

/**
 * Walks the entries of ep.f(map) by index, then those of ep.j(map)'s entry set. pos starts at -1
 * so the first next() reads index 0.
 */
public final class CombinedEntryIterator implements Iterator {
    public int pos;
    public Iterator lazyOverflowIterator;
    public boolean nextCalledBeforeRemove;
    public final ep map;

    public CombinedEntryIterator(final ep map) {
        this.map = map;
        this.pos = -1;
    }

    public final Iterator getOverflowIterator() {
        if (this.lazyOverflowIterator == null) {
            this.lazyOverflowIterator = ep.j(map).entrySet().iterator();
        }
        return this.lazyOverflowIterator;
    }

    @Override
    public final boolean hasNext() {
        // Checking isEmpty first avoids creating the overflow iterator when it has nothing to
        // give.
        return this.pos + 1 < ep.f(map).size() || (!ep.j(map).isEmpty() && this.getOverflowIterator().hasNext());
    }

    @Override
    public final Object next() {
        this.nextCalledBeforeRemove = true;
        if (++this.pos < ep.f(map).size()) {
            return (Map.Entry) ep.f(map).get(pos);
        }
        return (Map.Entry) this.getOverflowIterator().next();
    }

    @Override
    public final void remove() {
        // Only one remove is allowed per next().
        if (!this.nextCalledBeforeRemove) {
            throw new IllegalStateException("remove() was called before next()");
        }
        this.nextCalledBeforeRemove = false;
        ep.e(map);
        if (this.pos < ep.f(map).size()) {
            // pos steps back so the following next() reads the same index again.
            ep.c(map, pos--);
        } else {
            this.getOverflowIterator().remove();
        }
    }

    /**
     * The fp argument is ignored.
     */
    public CombinedEntryIterator(final ep map, final fp object) {
        this(map);
    }
}

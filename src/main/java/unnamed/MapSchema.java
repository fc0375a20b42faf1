/*
 * Adapts zzvp map fields to MapOps mostly by casting. The map-returning methods hand back the
 * field itself, snapshot freezes it in place, and merge copies the receiver only when it is
 * immutable and there is something to merge.
 */
package unnamed;

import com.google.android.gms.internal.measurement.zzvp;

import java.util.Iterator;
import java.util.Map;

/**
 * Implements {@link MapOps} for {@link zzvp} maps.
 */
public final class MapSchema implements MapOps {

    @Override
    public final Object unwrap(Object mapDefaultEntry) {
        // Each call returns a new mutable copy of the empty map field.
        return zzvp.emptyMapField().mutableCopy();
    }

    @Override
    public final Map<?, ?> copyMap(Object mapField) {
        // No copy is made; the argument is returned as its own Map view, so changes through the
        // result reach the field.
        return (zzvp) mapField;
    }

    @Override
    public final int putAt(int msgFieldNumber, Object mapField, Object key) {
        zzvp map = (zzvp) mapField;
        if (map.isEmpty()) {
            return 0;
        }
        Iterator iterator = map.entrySet().iterator();
        if (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            entry.getKey();
            entry.getValue();
            throw new NoSuchMethodError();
        }
        return 0;
    }

    @Override
    public final Object snapshot(Object message) {
        zzvp map = (zzvp) message;
        // Freezes the map in place and returns the same instance.
        map.makeImmutable();
        return map;
    }

    @Override
    public final MapEntryMetadata<?, ?> toEntry(Object mapField) {
        throw new NoSuchMethodError();
    }

    @Override
    public final Object merge(Object object, Object child) {
        zzvp mutableMap = (zzvp) object;
        zzvp mutableChild = (zzvp) child;
        if (!mutableChild.isEmpty()) {
            // The result may be a new copy, so callers must keep the returned map; an empty child
            // leaves the receiver as it is, even when immutable.
            if (!mutableMap.isMutable()) {
                mutableMap = mutableMap.mutableCopy();
            }
            mutableMap.mergeFrom(mutableChild);
        }
        return mutableMap;
    }

    @Override
    public final boolean isEmpty(Object object) {
        zzvp mutableList = (zzvp) object;
        // The result is the negation of isMutable(), not a size check.
        return !mutableList.isMutable();
    }

    @Override
    public final Map<?, ?> asMap(Object mapField) {
        return (zzvp) mapField;
    }
}

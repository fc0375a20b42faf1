/*
 * Exposes a map entry whose value is a LazyField as if it held the parsed value. getValue resolves
 * the LazyField on read, and setValue passes only ProtoRequest values through to it.
 */
package unnamed;

import java.util.Map;

public final class LazyFieldEntry<K> implements Map.Entry<K, Object> {
    public Map.Entry<K, LazyField> entry;

    public LazyFieldEntry(Map.Entry<K, LazyField> entry) {
        this.entry = entry;
    }

    public final LazyField getLazyField() {
        return this.entry.getValue();
    }

    @Override
    public final K getKey() {
        return this.entry.getKey();
    }

    @Override
    public final Object getValue() {
        LazyField value = this.entry.getValue();
        // A null LazyField reads as null without any initialization.
        if (value == null) {
            return null;
        }
        LazyField.ensureInitialized();
        return value.getValue();
    }

    @Override
    public final Object setValue(Object obj) {
        if (obj instanceof ProtoRequest) {
            return this.entry.getValue().setValue((ProtoRequest) obj);
        }
        throw new IllegalArgumentException("LazyField now only used for MessageSet, and the value of MessageSet must be an instance of MessageLite");
    }

    /**
     * The second argument is ignored.
     */
    public LazyFieldEntry(Map.Entry entry, Object tag) {
        this(entry);
    }
}

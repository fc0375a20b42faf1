/*
 * Declares operations on untyped map-like objects: merging, snapshotting, copying, converting to a
 * Map or entry metadata, and emptiness checks.
 */
package unnamed;

import java.util.Map;

public interface MapOps {
	public Object merge(Object left, Object right);
	public Object snapshot(Object self);
	public int putAt(int index, Object item, Object value);
	public Map<?, ?> asMap(Object bean);
	public Object unwrap(Object object);
	public Map<?, ?> copyMap(Object map);
	public MapEntryMetadata<?,?> toEntry(Object map);
	public boolean isEmpty(Object bean);
}

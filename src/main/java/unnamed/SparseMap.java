/*
 * Maps int keys to objects using two parallel arrays kept in ascending key order, with lookups
 * done by binary search. Removal only marks a slot with DELETED and sets garbagePending. compact
 * later squeezes out marked slots, either before any index-based access or size query, or when an
 * insert needs room. Lookups by key skip marked slots without compacting.
 */
package unnamed;

public class SparseMap<E> implements Cloneable {
	
	/**
	 * Marker shared by every instance for a removed slot; it is never returned as a value.
	 */
	public static final Object DELETED = new Object();
	public boolean garbagePending = false;
	
	public int[] keys;
	public Object[] values;
	public int size;

	public SparseMap() {
		this(10);
	}
	
	public SparseMap(int initialCapacity) {
		if (initialCapacity == 0) {
			this.keys = ArrayUtils.EMPTY_INTS;
			this.values = ArrayUtils.EMPTY_OBJECTS;
		} else {
			initialCapacity = ArrayUtils.idealIntArraySize(initialCapacity);
			this.keys = new int[initialCapacity];
			this.values = new Object[initialCapacity];
		}
		this.size = 0;
	}

	/**
	 * Copies both arrays so later inserts or removals do not affect each other; the stored values
	 * themselves are shared.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public SparseMap<E> clone() {
		SparseMap<E> clone = null;
		try {
			clone = (SparseMap<E>) super.clone();
			clone.keys = keys.clone();
			clone.values = values.clone();
		} catch (CloneNotSupportedException cnse) {
			throw new AssertionError(cnse);
		}
		return clone;
	}

	/**
	 * Fast path when the key is above the last key: write at the end without searching. Other keys
	 * go through put.
	 */
	public void append(int key, E value) {
		if (size != 0 && key <= keys[size - 1]) {
			put(key, value);
			return;
		}
		if (garbagePending && size >= keys.length) {
			compact();
		}

		final int s = size;
		if (s >= keys.length) {
			final int n = ArrayUtils.idealIntArraySize(s + 1);
			final int[] nk = new int[n];
			final Object[] nv = new Object[n];
			System.arraycopy(keys, 0, nk, 0, keys.length);
			System.arraycopy(values, 0, nv, 0, values.length);
			keys = nk;
			values = nv;
		}
		keys[s] = key;
		values[s] = value;
		size = s + 1;
	}

	public void clear() {
		final int n = size;
		final Object[] values = this.values;
		for (int i = 0; i < n; i++) {
			values[i] = null;
		}
		size = 0;
		garbagePending = false;
	}

	public void delete(int key) {
		remove(key);
	}

	public E get(int key) {
		return get(key, null);
	}

	@SuppressWarnings("unchecked")
	public E get(int key, E valueIfKeyNotFound) {
		// A negative search result means the key is absent.
		int i = ArrayUtils.binarySearch(keys, size, key);
		if (i < 0 || values[i] == DELETED) {
			return valueIfKeyNotFound;
		} else {
			return (E) values[i];
		}
	}

	public int indexOfKey(int key) {
		if (garbagePending) {
			compact();
		}
		return ArrayUtils.binarySearch(keys, size, key);
	}

	public int keyAt(int index) {
		if (garbagePending) {
			compact();
		}
		return keys[index];
	}

	/**
	 * A present key is overwritten, which also revives a removed slot. Example: keys [2,5,9] with
	 * 5 removed; put(4, v) gets insertion point 1, finds DELETED there and writes keys [2,4,9]
	 * without shifting.
	 */
	public void put(int key, E value) {
		int i = ArrayUtils.binarySearch(keys, size, key);
		if (i >= 0) {
			values[i] = value;
		} else {
			i = ~i;
			if (i < size && values[i] == DELETED) {
				keys[i] = key;
				values[i] = value;
				return;
			}
			// Compacting may free room, and it moves entries, so the insertion point is searched
			// again.
			if (garbagePending && size >= keys.length) {
				compact();
				i = ~ArrayUtils.binarySearch(keys, size, key);
			}
			if (size >= keys.length) {
				final int n = ArrayUtils.idealIntArraySize(size + 1);
				final int[] nk = new int[n];
				final Object[] nv = new Object[n];
				System.arraycopy(keys, 0, nk, 0, keys.length);
				System.arraycopy(values, 0, nv, 0, values.length);
				keys = nk;
				values = nv;
			}
			if (size - i != 0) {
				System.arraycopy(keys, i, keys, i + 1, size - i);
				System.arraycopy(values, i, values, i + 1, size - i);
			}
			keys[i] = key;
			values[i] = value;
			size++;
		}
	}

	/**
	 * Only marks the slot; the arrays keep their size until compact runs.
	 */
	public void remove(int key) {
		int i = ArrayUtils.binarySearch(keys, size, key);
		if (i >= 0 && values[i] != DELETED) {
			values[i] = DELETED;
			garbagePending = true;
		}
	}

	/**
	 * Moves live entries left and nulls the vacated values. Example: [a,DELETED,c] becomes [a,c]
	 * with size 2. Keys past the new size are left as they were.
	 */
	public final void compact() {
		int n = size;
		int o = 0;
		int[] keys = this.keys;
		Object[] values = this.values;
		for (int i = 0; i < n; i++) {
			Object val = values[i];
			if (val != DELETED) {
				if (i != o) {
					keys[o] = keys[i];
					values[o] = val;
					values[i] = null;
				}
				o++;
			}
		}
		garbagePending = false;
		size = o;
	}

	/**
	 * Counts live entries only, since it compacts first; index arguments to keyAt and valueAt must
	 * be below this value.
	 */
	public int size() {
		if (garbagePending) {
			compact();
		}
		return size;
	}

	@SuppressWarnings("unchecked")
	public E valueAt(int index) {
		if (garbagePending) {
			compact();
		}
		return (E) values[index];
	}

	@Override
	public String toString() {
		if (size() <= 0) {
			return "{}";
		}
		StringBuilder buffer = new StringBuilder(size * 28);
		buffer.append('{');
		for (int i=0; i < size; i++) {
			if (i > 0) {
				buffer.append(", ");
			}
			int key = keyAt(i);
			buffer.append(key);
			buffer.append('=');
			Object value = valueAt(i);
			// A map holding itself prints a marker instead of recursing.
			if (value != this) {
				buffer.append(value);
			} else {
				buffer.append("(this Map)");
			}
		}
		buffer.append('}');
		return buffer.toString();
	}
}

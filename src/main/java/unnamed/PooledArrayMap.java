package unnamed;

import android.support.v4.util.ArrayMap;

import java.util.ConcurrentModificationException;
import java.util.Map;

/**
 * A key/value map backed by two arrays: a sorted array of the keys' hash codes and an
 * Object array holding the keys and values interleaved. Lookups do a binary search on the
 * hash codes, and adds and removes shift the entries within the arrays. This avoids an
 * extra object for every entry put in to the map.
 *
 * <p>The arrays shrink again as items are removed from the map.</p>
 *
 * <p>Arrays sized for 4 and 8 entries are kept in two small static pools, up to 10 each,
 * and reused when arrays of that size are needed again.</p>
 */
public class PooledArrayMap<K, V> {
	/**
	 * Pool of key/value arrays for maps with 4 entries, kept as a linked list: slot 0 of each
	 * pooled array holds the next pooled array and slot 1 holds its hashes array, so the pool
	 * needs no extra objects.
	 */
	public static Object[] smallCache;
	/**
	 * Number of arrays in smallCache; recycle never lets it go past 10.
	 */
	public static int smallCacheSize;
	/**
	 * Same kind of list as smallCache, for arrays sized for 8 entries.
	 */
	public static Object[] bigCache;
	public static int bigCacheSize;
	
	
	  /**
     * Do a binary search for {@code value} within the array {@code array}. The {@code size} is the
     * number of elements to consider in the array.
     *
     * <p>This differs from Arrays#binarySearch(Object[], Object) in that it can handle concurrent
     * modification of the array during life of the search.
     *
     * @param array the items to search
     * @param size the number of items to search
     * @param value the item to look for in {@code array}
     * @return the index of {@code value} within {@code array} if it exists, or {@code ~i} if the value would
     *     be inserted at {@code i}.
     * @throws ConcurrentModificationException if the ArrayMap was changed during the search.
     */
    public static int binarySearch(int[] array, int size, int value) {
        // An index out of range here is reported as a concurrent change to the map rather than as
        // an indexing error.
        try {
            return ArrayUtils.binarySearch(array, size, value);
        } catch (ArrayIndexOutOfBoundsException e) {
            throw new ConcurrentModificationException();
        }
    }
	
	public static void recycle(final int[] elementData, final Object[] array, int size) {
    	//Return the arrays to the matching pool unless it is full
		if(elementData.length == 8) {
			// One lock guards both pools, heads and counts, and allocArrays takes the same lock.
			synchronized (ArrayMap.class) {
				if(bigCacheSize < 10) {
					array[0] = bigCache;
					array[1] = elementData;
					// Drops key and value references so pooled arrays keep nothing alive. Slots 0
					// and 1 are overwritten just above, so the loop stops at 2. For example, size
					// 3 clears indexes 5 down to 2; size 0 or 1 clears nothing.
					for (int i = (size<<1)-1; i >= 2; i--) {
						array[i] = null;
					}
					
					bigCache = array;
					bigCacheSize++;
				}
			}
		} else if(elementData.length == 4) {
			synchronized (ArrayMap.class) {
				if(smallCacheSize < 10) {
					array[0] = smallCache;
					array[1] = elementData;
					for (int i = (size<<1)-1; i >= 2; i--) {
						array[i] = null;
					}
					
					smallCache = array;
					smallCacheSize++;
				}
			}
		}
    }
    
    /** The sorted hash codes of the keys. */
    public int[] hashes;
    /** Keys and values, interleaved: the key at an even index, its value right after it. */
    public Object[] array;
    public int size;

    /**
     * Create a new empty {@code ArrayMap}. The default {@linkplain #PooledArrayMap(int) capacity} of
     * a map is 0, and will grow once an element is added.
     */
    public PooledArrayMap() {
       this.hashes = ArrayUtils.EMPTY_INTS;
        this.array = ArrayUtils.EMPTY_OBJECTS;
        this.size = 0;
    }

    /**
     * Create a new {@code ArrayMap} with a given initial {@code capacity}.
     *
     * @param capacity The initial capacity of the ArrayMap.
     */
    public PooledArrayMap(int capacity) {
        if (capacity == 0) {
            this.hashes = ArrayUtils.EMPTY_INTS;
            this.array = ArrayUtils.EMPTY_OBJECTS;
        } else {
        	// A capacity of 4 or 8 may reuse pooled arrays.
        	allocArrays(capacity);
        }
        this.size = 0;
    }

    /**
     * Allocate the array storage for the map to hold {@code size} items, reusing pooled
     * arrays when {@code size} is 4 or 8.
     */
    public final void allocArrays(final int size) {
        //Take the arrays from the pool if one is available for this size
    	if (size == 8) {
            synchronized (ArrayMap.class) {
                if (bigCache != null) {
                    // Pops the head of the pool. Both link slots are nulled so the map starts with
                    // empty key slots 0 and 1.
                    final Object[] array = bigCache;
                    this.array = array;
                    this.bigCache = (Object[]) array[0];
                    this.hashes = (int[]) array[1];
                    array[1] = null;
                    array[0] = null;
                    bigCacheSize--;
                    return;
                }
            }
        } else if (size == 4) {
            synchronized (ArrayMap.class) {
                if (smallCache != null) {
                    final Object[] array = smallCache;
                    this.array = array;
                    this.smallCache = (Object[]) array[0];
                    this.hashes = (int[]) array[1];
                    array[1] = null;
                    array[0] = null;
                    smallCacheSize--;
                    return;
                }
            }
        }
        // No pooled array fits, so new ones are made: size 6 gives int[6] and Object[12].
        this.hashes = new int[size];
        this.array = new Object[(size << 1)];
    }

    /**
     * Ensure the arrays size is at least as big as {@code minimumCapacity}.
     * <p>
     * This does not actually put anything in to the map, just creates space so the items can be added
     * without having to allocate an array every time one is added.
     *
     * @param       minimumCapacity Minimum desired capacity.
     * @throws      ConcurrentModificationException if the ArrayMap was changed while growing.
     */
    public void ensureCapacity(int minimumCapacity) {
        // The size is taken first so a change made by another thread during the copy can be
        // detected at the end.
        final int osize = this.size;
        if (this.hashes.length < minimumCapacity) {
            final int[] ohashes = this.hashes;
            final Object[] oarray = this.array;
            allocArrays(minimumCapacity);
            if (this.size > 0) {
               System.arraycopy(ohashes, 0, this.hashes, 0, osize);
                System.arraycopy(oarray, 0, this.array, 0, osize << 1);
            }
            
            // Must come after the copy: recycle overwrites slots 0 and 1 of the old array and
            // nulls its entries.
            recycle(ohashes, oarray, osize);
        }
        if (this.size != osize) {
            throw new ConcurrentModificationException();
        }
    }

    /**
     * Remove all elements from the map, leaving it empty.
     */
    public void clear() {
        // The fields are reset before recycling, so this map never points at arrays that are
        // already back in a pool.
        if (this.size > 0) {
            final int[] ohashes = this.hashes;
            final Object[] oarray = this.array;
            final int osize = this.size;
            
            //Reset
            this.hashes = ArrayUtils.EMPTY_INTS;
            this.array = ArrayUtils.EMPTY_OBJECTS;
            this.size = 0;
            
            recycle(ohashes, oarray, osize);
        }
        if (this.size > 0) {
            throw new ConcurrentModificationException();
        }
    }


    /**
     * Returns true if the map contains the given {@code key}.
     *
     * @param key The key to search for.
     * @return Returns true if the map contains the given {@code key}.
     */
    public boolean containsKey(Object key) {
        return indexOfKey(key) >= 0;
    }

    /**
     * Returns true if the map contains the given {@code value}.
     *
     * @param value The value to search for.
     * @return Returns true if the map contains the given {@code value}.
     */
    public boolean containsValue(Object value) {
        return indexOfValue(value) >= 0;
    }

    /** Performs a binary search for {@code key} in {@link #hashes}. Looks for the exact key, using
     * {@code key.equals()} if needed. */
    public int indexOf(Object key, int hash) {
        // The key must be non-null. Equal hashes sit next to each other, and the binary search may
        // land anywhere in that run, so both sides are scanned. On a miss, the insertion point is
        // just past the run. For example, hashes [3,5,5,5,9], hash 5 and no equal key give ~4,
        // which is -5.
        final int end = size;
        if (end == 0) {
            // ~0 is -1: absent, insert at 0.
            return ~0;
        }
        int pos = binarySearch(hashes, end, hash);
        if (pos < 0) {
            return pos;
        }
        if (key.equals(array[pos<<1])) {
            return pos;
        }
        
        int endr = pos+1;
        while (endr < end && hashes[endr] == hash) {
        	if (key.equals(array[endr<<1])) {
                return endr;
            }
            endr++;
        }
        int nr = pos-1;
        while (nr >= 0 && hashes[nr] == hash) {
        	if (key.equals(array[nr<<1])) {
                return nr;
            }
            nr--;
        }
        return ~endr;
    }

    /**
     * Compares equal to another PooledArrayMap or to any Map with the same entries. A null value
     * matches only if the other side maps the key to null. NullPointerException or
     * ClassCastException from the other map's lookup means not equal.
     */
    @SuppressWarnings("unchecked")
	@Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object instanceof PooledArrayMap) {
        	PooledArrayMap<K, V> map = (PooledArrayMap<K, V>) object;
            if (this.size() != map.size()) {
                return false;
            }
            try {
                for (int i=0; i<this.size; i++) {
                    final K key = this.keyAt(i);
                    final V mine = this.valueAt(i);
                    final Object theirs = map.get(key);
                    if (mine == null) {
                        if (theirs != null || !map.containsKey(key)) {
                            return false;
                        }
                    } else if (!mine.equals(theirs)) {
                        return false;
                    }
                }
            } catch (NullPointerException ignored) {
                return false;
            } catch (ClassCastException ignored) {
                return false;
            }
            return true;
        } else if(object instanceof Map) {
        	Map<K, V> map = (Map<K, V>) object;
        	
        	if (this.size() != map.size()) {
                return false;
            }
            try {
                for (int i=0; i<this.size; i++) {
                    final K key = this.keyAt(i);
                    final V mine = this.valueAt(i);
                    final Object theirs = map.get(key);
                    if (mine == null) {
                        if (theirs != null || !map.containsKey(key)) {
                            return false;
                        }
                    } else if (!mine.equals(theirs)) {
                        return false;
                    }
                }
            } catch (NullPointerException ignored) {
                return false;
            } catch (ClassCastException ignored) {
                return false;
            }
            return true;
        }
        return false;
    }

    /** Performs a binary search for the {@code key} in {@link #hashes}. Looks for the exact key,
     * using {@code key.equals()} if needed. */
    public int indexOfKey(Object key) {
        // A null key is stored under hash 0, sharing that run with non-null keys whose hash is 0.
        return key == null ? indexOfNull() : indexOf(key, key.hashCode());
    }

    /** Performs a binary search for the hash 0 in {@link #hashes} and looks for a {@code null}
     * key among the entries with that hash. */
    public int indexOfNull() {
        // Same search as indexOf, but a key matches by being null instead of through equals.
        final int end = size;
        if (end == 0) {
            return ~0;
        }
        int pos = binarySearch(hashes, end, 0);
        if (pos < 0) {
            return pos;
        }
        if (array[pos<<1] == null) {
            return pos;
        }
        int endr = pos+1;
        while (endr < end && hashes[endr] == 0) {
            if (array[endr<<1] == null) {
                return endr;
            }
            endr++;
        }
        int nr = (pos-1);
        while (nr >= 0 && hashes[nr] == 0) {
            if (array[nr<<1] == null) {
                return nr;
            }
            nr--;
        }
        return ~endr;
    }

    /**
     * Returns the value at the given location in the map, or null if that {@code key} is not
     * contained in the map.
     *
     * @param key The key to search for.
     */
    @SuppressWarnings("unchecked")
    public V get(Object key) {
        final int index = indexOfKey(key);
        return index >= 0 ? (V) array[(index<<1) + 1] : null;
    }

    /**
     * Returns the index for the specified {@code value} in the map, or a negative number if the
     * value is not present.
     *
     * @param value The value to search for.
     * @return Either a negative number if value is not present, or the index such that
     * {@code valueAt(index) == value} and {@code keyAt(index)} is the associated key.
     */
    public int indexOfValue(Object value) {
        // Linear scan of the value slots, the odd indexes. The first match wins, and i>>1 turns
        // the slot into an entry index: slot 5 is entry 2.
        final int N = size*2;
        final Object[] array = this.array;
        if (value == null) {
            for (int i=1; i<N; i+=2) {
                if (array[i] == null) {
                    return i>>1;
                }
            }
        } else {
            for (int i=1; i<N; i+=2) {
                if (value.equals(array[i])) {
                    return i>>1;
                }
            }
        }
        return -1;
    }

    @Override
    public int hashCode() {
        // Sum over entries of keyHash ^ valueHash, with 0 for null. This is the java.util.Map
        // hashCode formula, so equal maps of either kind hash alike.
        final int[] hashes = this.hashes;
        final Object[] array = this.array;
        int result = 0;
        for (int i=0, v=1, s=size; i<s; i++, v+=2) {
            Object value = array[v];
            result += hashes[i] ^ (value == null ? 0 : value.hashCode());
        }
        return result;
    }

    /**
     * Returns the {@code key} at the given {@code index} in the ArrayMap.
     *
     * @param index The desired index, must be between 0 and {@link #size}-1.
     */
    @SuppressWarnings("unchecked")
	public K keyAt(int index) {
        return (K) this.array[index<<1];
    }

    /**
     * Returns true if the map is empty.
     *
     * @return Returns true if the map is empty.
     */
    public boolean isEmpty() {
        return size <= 0;
    }

    /**
     * Remove the key/value mapping at {@code index}.
     *
     * @param index The desired index, must be between 0 and {@link #size}-1.
     * @return the value that was stored at this index.
     */
    @SuppressWarnings("unchecked")
	public V removeAt(int index) {
    	// The old value is read before any array is moved or recycled.
    	final Object old = this.array[(index << 1) + 1];
        final int osize = this.size;
        final int nsize;
        
        if (osize <= 1) {
        	this.recycle(this.hashes, this.array, osize);
            //Clear items
        	this.hashes = ArrayUtils.EMPTY_INTS;
            this.array = ArrayUtils.EMPTY_OBJECTS;
            nsize = 0;
        } else {
            nsize = osize - 1;
            // Shrinks when capacity is over 8 and under a third is used. The new capacity is 1.5
            // times osize, or 8 when osize is 8 or less. Capacity 30 with osize 9 becomes 13.
            // Capacity 24 with osize 7 becomes 8, which may come from the pool.
            if (this.hashes.length > 8 && osize < this.hashes.length/3) {
                final int n = osize > 8 ? osize + (osize>>1) : 8;
                final int[] ohashes = this.hashes;
                final Object[] oarray = this.array;
                allocArrays(n);
                // allocArrays takes a lock, so another thread may have changed the map meanwhile.
                if (osize != this.size) {
                    throw new ConcurrentModificationException();
                }
                if (index > 0) {
                    System.arraycopy(ohashes, 0, this.hashes, 0, index);
                    System.arraycopy(oarray, 0, this.array, 0, (index << 1));
                }
                if (index < nsize) {
                    System.arraycopy(ohashes, index+1, this.hashes, index, nsize-index);
                    System.arraycopy(oarray, (index+1)<<1, this.array, (index<<1), (nsize-index)<<1);
                }
            } else {
                if (index < nsize) {
                	final int lScp = nsize-index;
                    System.arraycopy(this.hashes, index+1, this.hashes, index, lScp);
                    System.arraycopy(this.array, (index+1)<<1, this.array, (index<<1), lScp<<1);
                }
                // Nulls the freed last pair so a later recycle or reuse sees no stale references.
                this.array[nsize<<1] = null;
                this.array[(nsize<<1)+1] = null;
            }
        }
        if (osize != this.size) {
            throw new ConcurrentModificationException();
        }
        this.size = nsize;
        return (V) old;
    }

    /**
     * Set the value at a given {@code index} in the ArrayMap.
     *
     * @param index The desired index, must be between 0 and {@link #size}-1.
     * @param value The new value to store at this index.
     * @return Returns the previous value at the given index.
     */
    @SuppressWarnings("unchecked")
    public V setValueAt(int index, V value) {
    	// Value slot is 2*index+1: index 3 is slot 7.
    	final int idx = (index << 1) + 1;
    	final Object old = this.array[idx];
        this.array[(idx)] = value;
        return (V) old;
    }

    /**
     * Return the value at the given {@code index} in the ArrayMap.
     *
     * @param index The desired index, must be between 0 and {@link #size}-1.
     * @return Returns the value stored at the given index.
     */
    @SuppressWarnings("unchecked")
	public V valueAt(int index) {
        return (V) this.array[(index<<1) + 1];
    }

    /**
     * Add a new value to the map.
     *
     * @param key The key under which to store the value.  If a key already exists in the map, its
     * value will be replaced.
     * @param value The value to store for the given key.
     * @return Returns the old value that was stored for the given key, or null if there
     * was no such key.
     */
    @SuppressWarnings("unchecked")
	public V put(K key, V value) {
        // Capacity grows from 0 to 4, from 4..7 to 8, and from 8 upward by half again, only when
        // the arrays are full. osize 8 grows to 12, and 12 to 18.
        final int osize = this.size;
        final int hash;
        int index;
        if (key == null) {
            hash = 0;
            index = indexOfNull();
        } else {
            hash = key.hashCode();
            index = indexOf(key, hash);
        }
        if (index >= 0) {
            // An existing key keeps its slot; only the value changes and size stays the same.
            index = (index<<1) + 1;
            final Object old = this.array[index];
            this.array[(index)] = value;
            return (V) old;
        }

        // Turns the search's negative result into the insertion point.
        index = ~index;
        if (osize >= this.hashes.length) {
            final int n = osize >= 8
            			? (osize + (osize>>1)) : osize >= 4 ? 8 : 4;
        
            final int[] ohashes = this.hashes;
            final Object[] oarray = this.array;
            allocArrays(n);

            if (osize != this.size) {
                throw new ConcurrentModificationException();
            }

            if (this.hashes.length > 0) {
            	final int osL = ohashes.length;
            	final int olL = oarray.length;
                System.arraycopy(ohashes, 0, this.hashes, 0, osL);
                System.arraycopy(oarray, 0, this.array, 0, olL);
            }

            // Old arrays are recycled only after their contents were copied out.
            this.recycle(ohashes, oarray, osize);
        }

        // Shifts later entries up one slot to open the insertion point, which keeps hashes sorted.
        if (index < osize) {
        	final int lScp = osize-index;
            System.arraycopy(this.hashes, index, this.hashes, index+1, lScp);
            System.arraycopy(this.array, index<<1, this.array, (index+1)<<1, (this.size-index)<<1);
        }

        // The entry is committed only if no other change happened and the index still fits the
        // arrays.
        if (osize == this.size) {
        	if(index < this.hashes.length) {
        		this.hashes[index] = hash;
                this.array[index<<1] = key;
                this.array[(index<<1)+1] = value;
                this.size++;
                return null;
            }
        }
        
        throw new ConcurrentModificationException();
    }

    /**
     * Remove an existing key from the map, returning the previous value that was associated with that
     * key.
     *
     * @param key The key of the mapping to remove.
     * @return Returns the value that was stored under the key, or null if there
     * was no such key.
     */
    public V remove(Object key) {
        // Returns null both when the key is absent and when it mapped to null.
        final int index = indexOfKey(key);
        if (index < 0) {
            return null;
        }
        return removeAt(index);
    }

    /**
     * Return the number of items in this array map.
     *
     * @return The number of items.
     */
    public int size() {
        return this.size;
    }

    @Override
    public String toString() {
        if (isEmpty()) {
            return "{}";
        }
        // Starts with 28 chars per entry. A key or value that is this map is printed as "(this
        // Map)", which stops endless recursion.
        final StringBuilder buffer = new StringBuilder(this.size * 28);
        buffer.append('{');
        for (int i=0; i<this.size; i++) {
            if (i > 0) {
                buffer.append(", ");
            }
            final Object key = keyAt(i);
            if (key != PooledArrayMap.this) {
                buffer.append(key);
            } else {
                buffer.append("(this Map)");
            }
            buffer.append('=');
            final Object value = valueAt(i);
            if (value != PooledArrayMap.this) {
                buffer.append(value);
            } else {
                buffer.append("(this Map)");
            }
        }
        buffer.append('}');
        return buffer.toString();
    }
}

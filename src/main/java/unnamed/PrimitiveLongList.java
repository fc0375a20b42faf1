package unnamed;

import java.util.Arrays;
import java.util.Collection;
import java.util.RandomAccess;

/**
 * An implementation of {@link ListLong} on top of a primitive array.
 */
public final class PrimitiveLongList extends AbstractListBase implements ListLong, RandomAccess, ListMarker {

	static {
		new PrimitiveLongList().sortItems();
	}

	/**
	 * Only the first size slots are meaningful, and size never exceeds array.length.
	 */
	public long[] array;
	public int size;

	public PrimitiveLongList() {
		this(new long[10], 0);
	}

	/**
	 * Wraps {@code other}, of which the first {@code size} elements are in use.
	 */
	public PrimitiveLongList(long[] other, int size) {
		// The array is used directly, not copied, so the caller's later writes show through.
		array = other;
		this.size = size;
	}

	@Override
	public void add(final int index, final Object element) {
		// A null element throws NullPointerException on unboxing, and a non-Long throws
		// ClassCastException.
		insertLong(index, (Long) element);
	}

	/**
	 * Appends the element without boxing it.
	 */
	public void addLong(final long element) {
		insertLong(size, element);
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof PrimitiveLongList)) {
			// Other list types are compared element by element by the superclass.
			return super.equals(o);
		}
		PrimitiveLongList other = (PrimitiveLongList) o;
		if (size != other.size)
			return false;

		long[] arr = other.array;
		// Only the used prefix is compared, so spare capacity never affects equality.
		for (int i = 0; i < size; i++) {
			if (array[i] != arr[i])
				return false;
		}

		return true;
	}
	
	/**
	 * Like {@link #get(int)} but more efficient in that it doesn't box the
	 * returned value.
	 */
	public long getLong(int index) {
		ensureIndexInRange(index);
		return array[index];
	}

	@Override
	public int hashCode() {
		int result = 1;
		for (int i = 0; i < size; i++) {
			// Order-sensitive, and it covers the same prefix as equals, so equal lists hash
			// equally.
			result = (31 * result) + ProtoUtil.hashLong(array[i]);
		}
		return result;
	}

	/**
	 * Inserts the element at the given index without boxing it.
	 */
	public void insertLong(int index, long element) {
		ensureIsMutable();

		// index == size is allowed and appends.
		if (index < 0 || index > size) {
			throw new IndexOutOfBoundsException(makeOutOfBoundsMessage(index));
		}

		if (size < array.length) {
			// Shift everything over to make room
			System.arraycopy(array, index, array, index + 1, size - index);
		} else {
			// Resize to 1.5x the size
			int length = (size * 3) / 2 + 1;
			long[] newArray = new long[length];

			// Copy the first part directly
			System.arraycopy(array, 0, newArray, 0, index);

			// Copy the rest shifted over by one to make room
			System
					.arraycopy(array, index, newArray, index + 1, size - index);
			array = newArray;
		}

		array[index] = element;
		size++;
		modCount++;
	}

	public void ensureIndexInRange(int index) {
		if (index < 0 || index >= size) {
			throw new IndexOutOfBoundsException(makeOutOfBoundsMessage(index));
		}
	}

	public String makeOutOfBoundsMessage(int index) {
		return "Index:" + index + ", Size:" + size;
	}
	
	@Override
	public Object get(final int index) {
		return getLong(index);
	}
	

	@Override
  public ListLong subListFrom(int capacity) {
    // A capacity below size would drop elements. Extra slots are zero-filled and size is
    // unchanged.
    if (capacity < size) {
      throw new IllegalArgumentException();
    }

    return new PrimitiveLongList(Arrays.copyOf(array, capacity), size);
  }
	
	@Override
	public int size() {
		return size;
	}
	
	@Override
	public Object set(int index, Object element) {
		// Unboxing happens before the mutability check, so a null or non-Long throws even on an
		// immutable list.
		final long value = ((Long) element).longValue();
		ensureIsMutable();
		ensureIndexInRange(index);
		long toReturn = array[index];
		array[index] = value;
		return toReturn;
	}
	
	@Override
	public boolean addAll(final Collection collection) {
		ensureIsMutable();
		ProtoUtil.checkNotNull(collection);

		// We specialize when adding another PrimitiveLongList to avoid boxing
		// elements.
		if (!(collection instanceof PrimitiveLongList)) {
			return super.addAll(collection);
		}
		PrimitiveLongList list = (PrimitiveLongList) collection;
		if (list.size == 0) {
			return false;
		}

		// Checked before adding, so size + list.size cannot wrap past Integer.MAX_VALUE.
		int overflow = Integer.MAX_VALUE - size;
		if (overflow < list.size) {
			// We can't actually represent a list this large.
			throw new OutOfMemoryError();
		}

		int newSize = size + list.size;
		if (newSize > array.length) {
			// Grows to exactly newSize, leaving no spare slots, unlike insertLong.
			array = Arrays.copyOf(array, newSize);
		}

		System.arraycopy(list.array, 0, array, size, list.size);
		size = newSize;
		modCount++;
		return true;
	}
	
	@Override
	public boolean remove(final Object remove) {
		ensureIsMutable();
		for (int i = 0; i < size; i++) {
			// array[i] is boxed to Long, so an Integer argument never matches. Only the first
			// occurrence is removed.
			if (remove.equals(array[i])) {
				System.arraycopy(array, i + 1, array, i, size - i - 1);
				size--;
				modCount++;
				return true;
			}
		}

		return false;
	}
		
	@Override
	public void removeRange(int fromIndex, int toIndex) {
		ensureIsMutable();

		if (toIndex < fromIndex) {
			throw new IndexOutOfBoundsException("toIndex < fromIndex");
		}

		// Elements from toIndex on shift down. For example, removing 2 to 5 from size 8 leaves
		// size 5.
		System.arraycopy(array, toIndex, array, fromIndex, size - toIndex);
		size -= (toIndex - fromIndex);
		modCount++;
	}
	
	@Override
	public Object remove(int index) {
		ensureIsMutable();
		ensureIndexInRange(index);
		long value = array[index];
		// The last element needs no shift.
		if (index < size - 1) {
			System.arraycopy(array, index + 1, array, index, size - index - 1);
		}
		size--;
		modCount++;
		return value;
	}

}

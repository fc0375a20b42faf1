package unnamed;

import java.util.Arrays;
import java.util.Collection;
import java.util.RandomAccess;

/**
 * List of primitive floats backed by an array; only the first size slots hold elements, the rest
 * are spare capacity.
 */
public final class FloatArrayList extends AbstractListBase implements TrackedList, ListMarker, RandomAccess {

    static {
      new FloatArrayList().sortItems();
    }

    /**
     * The backing store for the list.
     */
    public float[] values;

    /**
     * The size of the list distinct from the length of the array. That is, it is the number of elements set in
     * the list.
     */
    public int size;

    /**
     * Constructs a new mutable {@code FloatArrayList} with default capacity and size.
     */
    public FloatArrayList() {
      // Starts empty with room for 10 elements before the first resize.
      this(new float[10], 0);
    }

    /**
     * Constructs a new {@code FloatArrayList} using the {@code values} as the backing store and setting the size
     * to be the specified value.
     */
    public FloatArrayList(float[] values, int size) {
      // The array is kept, not copied, so writes through the caller's array show up in the list;
      // size must not exceed values.length.
      this.values = values;
      this.size = size;
    }

    @Override
    public final void add(int index, Object element) {
      // Unboxing throws NullPointerException for null and ClassCastException for a non-Float
      // element.
      insert(index, (Float) element);
    }

    /**
     * Like {@link #add} but takes a primitive and returns nothing.
     */
    public final void append2(float f) {
      insert(size, f);
    }

    /**
     * Like {@link #add(int, Object)} but takes a primitive and returns nothing.
     */
    public final void insert(int index, float element) {
      ensureIsMutable();

      // index == size is allowed and appends at the end.
      if (index < 0 || index > size) {
        throw new IndexOutOfBoundsException(outOfBoundsMessage(index));
      }

      // System.arraycopy handles the overlapping ranges, so the tail can shift right in place.
      if (size < values.length) {
        // Shift everything over to make room
        System.arraycopy(values, index, values, index + 1, size - index);
      } else {
        // Resize to 1.5x the size
        int length = ((size * 3) / 2) + 1;
        // Grows by half plus one: size 10 becomes 16, and an empty zero-length array becomes 1.
        float[] newValues = new float[length];

        // Copy the first part directly
        System.arraycopy(values, 0, newValues, 0, index);

        // Copy the rest shifted over by one to make room
        System.arraycopy(values, index, newValues, index + 1, size - index);
        values = newValues;
      }

      values[index] = element;
      size++;
      modCount++;
    }

    @Override
    public final boolean addAll(Collection collection) {
      ensureIsMutable();
      
      Preconditions.requireNonNull(collection);

      // Other collection types go through the superclass, element by element.
      if (!(collection instanceof FloatArrayList)) {
        return super.addAll(collection);
      }

      FloatArrayList list = (FloatArrayList) collection;
      // An empty argument leaves the list and modCount unchanged.
      if (list.size == 0) {
        return false;
      }

      // Compares against the remaining headroom so the sum size + list.size is never computed when
      // it would overflow.
      int overflow = Integer.MAX_VALUE - size;
      if (overflow < list.size) {
        // We can't actually represent a list this large.
        throw new OutOfMemoryError();
      }

      int newSize = size + list.size;
      if (newSize > values.length) {
        // Grows to exactly newSize with no spare room; size 8 plus 5 in a 10-slot array gives
        // length 13.
        values = Arrays.copyOf(values, newSize);
      }

      System.arraycopy(list.values, 0, values, size, list.size);
      size = newSize;
      modCount++;
      return true;
    }

    @Override
    public final boolean equals(Object o) {
      if (this == o) {
        return true;
      }
      if (!(o instanceof FloatArrayList)) {
        return super.equals(o);
      }

      FloatArrayList other = (FloatArrayList) o;
      if (size != other.size) {
        return false;
      }

      float[] arr = other.values;
        for (int i = 0; i < size; i++) {
          // Compares bit patterns like Float.equals: NaN equals NaN, while 0.0f and -0.0f differ.
          if(Float.floatToIntBits(values[i]) != Float.floatToIntBits(arr[i])) {
            return false;
          }
        }

      return true;
    }

    @Override
    public final Object get(int index) {
      checkIndex( index);
      return values[index];
    }

    @Override
    public final int hashCode() {
      // Same 31-based formula as List.hashCode over the bit patterns, so lists equal by bits hash
      // alike.
      int result = 1;
        for (int i = 0; i < size; i++) {
          int result1 = 31 * result;
          int result2 = Float.floatToIntBits(values[i]);
          result = result1 + (result2);
        }
      return result;
    }

    @Override
    public final boolean remove(Object o) {
        ensureIsMutable();
        for (int i = 0; i < size; i++) {
            // values[i] is boxed to Float, so only a Float with the same bits matches; only the
            // first match is removed, and null o throws.
            if (o.equals(values[i])) {
                System.arraycopy(values, i + 1, values, i, size - i - 1);
                size--;
                modCount++;
                return true;
            }
        }
        return false;
    }

    @Override
    public final Object remove(int index) {
        ensureIsMutable();

        checkIndex( index);
        float value = values[index];
        // Removing the last element needs no shift.
        if (index < size - 1) {
            System.arraycopy(values, index + 1, values, index, size - index - 1);
        }

        size--;
        modCount++;
        return value;
    }

    @Override
    public final void removeRange(int fromIndex, int toIndex) {
        ensureIsMutable();

        // Removes [fromIndex, toIndex); equal indexes remove nothing but still count as a
        // modification.
        if (toIndex < fromIndex) {
            throw new IndexOutOfBoundsException("toIndex < fromIndex");
        }

        System.arraycopy(values, toIndex, values, fromIndex, size - toIndex);
        size -= (toIndex - fromIndex);
        modCount++;
    }

    @Override
    public final Object set(int index, Object element) {
      // Unboxing runs before the mutability check, so a null element throws NullPointerException
      // even on an immutable list.
      float newValue = (Float) element;
      ensureIsMutable();
      checkIndex( index);
      float previousValue = values[index];
      values[index] = newValue;
      // modCount is not changed because the size stays the same.
      return previousValue;
    }

    @Override
    public final int size() {
        return size;
    }

    public final void checkIndex(int index) {
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException(outOfBoundsMessage(index));
        }
    }

    public final String outOfBoundsMessage(int index) {
        int size1 = size;
        StringBuilder sb = new StringBuilder(35);
        sb.append("Index:");
        sb.append(index);
        sb.append(", Size:");
        sb.append(size1);
        return sb.toString();
    }

    @Override
    public final TrackedList subListFrom(int fromIndex) {
      // Throws unless fromIndex >= size; the result copies the elements into a new array of length
      // fromIndex with the same size.
      if(fromIndex< size) {
        throw new IllegalArgumentException();
      }
      return new FloatArrayList(Arrays.copyOf(values,fromIndex),size);
    }

}

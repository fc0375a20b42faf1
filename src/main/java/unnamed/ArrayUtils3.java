package unnamed;

import java.lang.reflect.Array;

/**
 * Static utilities for working with arrays.
 */
public class ArrayUtils3 {

    /**
     * Searches an array for the specified {@code double} value using the binary search algorithm.
     * The array must be sorted in increasing numerical order.
     *
     * @param array     receiver of query
     * @param fromIndex lowest inclusive array index in array to be included in search
     * @param toIndex   highest exclusive array index in array to be included in search
     * @param key       value being searched for in array
     * @return returns the index of {@code key} in {@code array} if it is present. Otherwise, returns
     * {@code (-(insertion point) - 1)}. The insertion point is defined as the point at which the key
     * would be inserted into the array; that point being the index of the first element greater than
     * {@code key}, or {@code toIndex} if all elements in the range are less than the specified key.
     * Note that this guarantees that the return value will be &gt;= 0 if, and only if, the key is
     * found.
     */
    public static int binarySearch(double[] array, int fromIndex, int toIndex, double key) {
        // Throws IllegalArgumentException if fromIndex > toIndex. Throws
        // ArrayIndexOutOfBoundsException if the range falls outside the array.
        checkBounds(fromIndex, toIndex, array.length);
        int lo = fromIndex;
        // When the loop ends, lo is the insertion point, which is returned as ~lo = -lo - 1. A key
        // that belongs at index 1 gives -2.
        for (int hi = toIndex - 1; lo <= hi; ) {
            // The unsigned shift keeps the midpoint correct even if lo + hi overflows int.
            int mid = (lo + hi) >>> 1;
            double midVal = array[mid];
            if (midVal < key) {
                lo = mid + 1;
            } else if (midVal > key) {
                hi = mid - 1;
            } else {
                //  -0.0 or 0.0 or !=0.0
                long midBits = Double.doubleToLongBits(midVal);
                long keyBits = Double.doubleToLongBits(key);
                // Comparing raw bits orders -0.0 before 0.0. NaN sorts after every number, and a
                // NaN key finds a NaN element, since doubleToLongBits maps all NaNs to one value.
                if (midBits == keyBits) {
                    return mid;
                } else if (midBits < keyBits) {
                    lo = mid + 1;
                } else {
                    hi = mid - 1;
                }
            }
        }
        // Not found
        return ~lo;
    }

    public static void checkBounds(int start, int end, int length) {
        // start == end is allowed and means an empty range.
        if (start > end) {
            throw new IllegalArgumentException();
        }
        if (start < 0 || end > length) {
            throw new ArrayIndexOutOfBoundsException();
        }
    }

    /**
     * Copies a range of the given array into a new array of the same component type.
     * Positions past the end of the original array are left {@code null}.
     *
     * @param original the original array to be copied
     * @param from     the beginning index to be copied (inclusive)
     * @param to       the ending index to be copied (exclusive). This index can exceed the size of the array.
     * @return a new array with the same elements and order as specified
     * {@code IllegalArgumentException} if {@code from > to}.
     * {@code ArrayIndexOutOfBoundsException} if {@code from < 0 || from > original.length}.
     */
    public static <T> T[] copyOfRangeObjects(T[] original, int from, int to) {
        int newLength = to - from;
        int originalLength = original.length;
        if (from > to) {
            throw new IllegalArgumentException();
        }
        if (from < 0 || from > originalLength) {
            throw new ArrayIndexOutOfBoundsException();
        }
        // to may exceed the array length. With length 3, from 1 and to 5, the new length is 4 and
        // 2 elements are copied; the last 2 stay null.
        int copyLength = Math.min(newLength, originalLength - from);

        @SuppressWarnings("unchecked") // <T> is the new type
        T[] newArray = (T[]) Array.newInstance(original.getClass().getComponentType(), newLength);
        System.arraycopy(original, from, newArray, 0, copyLength);
        return newArray;
    }

    public static double[] copyOf(double[] array, int newLength) {
        // Checked here so a negative length raises NegativeArraySizeException rather than the
        // range check's IllegalArgumentException.
        if (newLength < 0) {
            throw new NegativeArraySizeException(Integer.toString(newLength));
        }
        return copyOfRange(array, 0, newLength);
    }

    public static double[] copyOfRange(double[] original, int from, int to) {
        int newLength = to - from;
        int originalLength = original.length;
        if (from > to) {
            throw new IllegalArgumentException();
        }
        if (from < 0 || from > originalLength) {
            throw new ArrayIndexOutOfBoundsException();
        }
        int copyLength = Math.min(newLength, originalLength - from);
        // Positions past the original length stay 0.0.
        double[] newArray = new double[newLength];
        System.arraycopy(original, from, newArray, 0, copyLength);
        return newArray;
    }
}

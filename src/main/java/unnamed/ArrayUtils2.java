/*
 * Static helpers for object and primitive arrays: joining several arrays into one, testing whether
 * an array holds a value, copying an array without given values, and appending array contents to a
 * StringBuilder as comma-separated text. No method keeps state; each works only on its arguments.
 * Values are compared through ObjectUtils.equal, and removeElements calls containsElement when
 * more than one value is to be dropped.
 */
package unnamed;

import java.lang.reflect.Array;
import java.util.Arrays;

public final class ArrayUtils2 {

    /**
     * Sums all lengths, copies the first array into a result of that size, then places each later
     * array at a running offset. Example: {a,b}, {c}, {} gives totalSize 3; copyOf yields
     * [a,b,null], c is copied to index 2, and the empty array adds nothing.
     */
    public static <T> T[] concatArrays(T[]... array) {
        if (array.length == 0) {
            // With no arguments the varargs array is still created, e.g. as String[][], so its
            // component's component is String and the result is an empty String[] rather than an
            // Object[].
            return (T[] )(Object[])Array.newInstance(array.getClass().getComponentType().getComponentType(), 0);
        } else {
            int totalSize = 0;

            int index;
            for(index = 0; index < array.length; ++index) {
                // A null inner array throws NullPointerException here. A total above
                // Integer.MAX_VALUE wraps to a negative size, and Arrays.copyOf then throws
                // NegativeArraySizeException.
                totalSize += array[index].length;
            }

            // The result takes its runtime type from the first array, so copying a later element
            // that type cannot hold throws ArrayStoreException in System.arraycopy.
            T[] resultArray = Arrays.copyOf(array[0], totalSize);
            // The first array's elements are already in place, so the write offset starts right
            // after them.
            index = array[0].length;

            for(int i = 1; i < array.length; ++i) {
                System.arraycopy(array[i], 0, resultArray, index, array[i].length);
                index += array[i].length;
            }

            return resultArray;
        }
    }

    /**
     * Checks whether given array contains given value.
     *
     * @param array an array or null.
     * @param value an element of T
     *
     * @return true if value is found in array. Return false if nothing found or array is null.
     */
    public static <T> boolean containsElement(T[] array, T value) {
        // A null array is treated as length 0, so the loop does not run and the method returns
        // false without throwing.
        int length = (array != null) ? array.length : 0;
        int index = -1;

        for (int i = 0; i < length; i++) {
            // The scan stops at the first match; index only records whether a match was seen.
            if (ObjectUtils.equal(array[i], value)) {
                index = i;
                break;
            }
        }
        return index >= 0;
    }

    /**
     * Returns a copy of src without the items that are equal to any of the given elements.
     * Returns null if src is null, and a plain copy of src if no elements are given.
     */
    public static <T> T[] removeElements(T[] src, T... elements) {
        if (src != null) {
            if (elements != null && elements.length != 0) {
                // Sized to src.length, the most items that can remain; the runtime element type
                // comes from the elements array, not from src.
                T[] tmpResult = (T[]) Array.newInstance(elements.getClass().getComponentType(), src.length);
                int size = 0;
                // A single value is compared directly, skipping the per-item scan through
                // containsElement.
                if (elements.length == 1) {
                    for (T r : src) {
                        if (!ObjectUtils.equal(elements[0], r)) {
                            tmpResult[size++] = r;
                        }
                    }
                } else {
                    for (T r : src) {
                        if (!containsElement(elements, r)) {
                            tmpResult[size++] = r;
                        }
                    }
                }
                // Trims the buffer to the kept count: src {a,b,a} with element a keeps only b, so
                // size 1 gives a one-item array. If nothing was removed, size equals the buffer
                // length and the buffer is returned as is.
                return tmpResult == null ? null : (size != tmpResult.length ? Arrays.copyOf(tmpResult, size) : tmpResult);
            } else {
                // Even with no values to remove, a new array is returned, so the caller never
                // receives src itself.
                return Arrays.copyOf(src, src.length);
            }
        } else {
            return null;
        }
    }

    /**
     * Writes a comma before every element except the first, with no brackets and no trailing
     * comma: {1.5, 2.0} appends "1.5,2.0". An empty array appends nothing; a null array throws
     * NullPointerException at doubles.length. The other append methods follow the same pattern.
     */
    public static void appendDoubles(StringBuilder stringBuilder, double[] doubles) {
        int length = doubles.length;

        for(int i = 0; i < length; ++i) {
            if (i != 0) {
                stringBuilder.append(",");
            }

            stringBuilder.append(Double.toString(doubles[i]));
        }

    }

    public static void appendFloats(StringBuilder stringBuilder, float[] floats) {
        int length = floats.length;

        for(int i = 0; i < length; ++i) {
            if (i != 0) {
                stringBuilder.append(",");
            }

            stringBuilder.append(Float.toString(floats[i]));
        }

    }

    public static void appendInts(StringBuilder stringBuilder, int[] ints) {
        int length = ints.length;

        for(int i = 0; i < length; ++i) {
            if (i != 0) {
                stringBuilder.append(",");
            }

            stringBuilder.append(Integer.toString(ints[i]));
        }

    }

    public static void appendLongs(StringBuilder stringBuilder, long[] longs) {
        int length = longs.length;

        for(int i = 0; i < length; ++i) {
            if (i != 0) {
                stringBuilder.append(",");
            }

            stringBuilder.append(Long.toString(longs[i]));
        }

    }

    public static <T> void appendObjects(StringBuilder stringBuilder, T[] objects) {
        int length = objects.length;

        for(int i = 0; i < length; ++i) {
            if (i != 0) {
                stringBuilder.append(",");
            }

            // A null element throws NullPointerException here, since toString is called on it
            // directly.
            stringBuilder.append(objects[i].toString());
        }

    }

    public static void appendBooleans(StringBuilder stringBuilder, boolean[] booleans) {
        int length = booleans.length;

        for(int i = 0; i < length; ++i) {
            if (i != 0) {
                stringBuilder.append(",");
            }

            stringBuilder.append(Boolean.toString(booleans[i]));
        }

    }

    /**
     * Each element is wrapped in double quotes with its contents appended unchanged, without
     * escaping; a null element is appended by StringBuilder as "null" inside the quotes.
     */
    public static void appendQuotedStrings(StringBuilder stringBuilder, String[] strings) {
        int length = strings.length;

        for(int i = 0; i < length; ++i) {
            if (i != 0) {
                stringBuilder.append(",");
            }

            stringBuilder.append("\"");
            stringBuilder.append(strings[i]);
            stringBuilder.append("\"");
        }

    }
}

package unnamed;

import java.util.Arrays;

/**
 * Helpers shared by the generated messages: the lock for their lazily made empty arrays and the
 * equality and hash of repeated fields, where a null and an empty array are the same.
 */
public final class InternalUtil {
    public static final Object LAZY_INIT_LOCK = new Object();

    private InternalUtil() {
    }

    public static boolean arraysEqual(long[] a, long[] b) {
        return (a == null || a.length == 0) ? (b == null || b.length == 0) : Arrays.equals(a, b);
    }

    public static boolean arraysEqual(int[] a, int[] b) {
        return (a == null || a.length == 0) ? (b == null || b.length == 0) : Arrays.equals(a, b);
    }

    /** Null elements are skipped, as writeTo skips them. */
    public static boolean arraysEqual(Object[] a, Object[] b) {
        int i = 0;
        int j = 0;
        int lengthA = a == null ? 0 : a.length;
        int lengthB = b == null ? 0 : b.length;
        while (true) {
            while (i < lengthA && a[i] == null) {
                i++;
            }
            while (j < lengthB && b[j] == null) {
                j++;
            }
            boolean endA = i >= lengthA;
            boolean endB = j >= lengthB;
            if (endA || endB) {
                return endA && endB;
            }
            if (!a[i].equals(b[j])) {
                return false;
            }
            i++;
            j++;
        }
    }

    public static int arrayHashCode(long[] a) {
        return (a == null || a.length == 0) ? 0 : Arrays.hashCode(a);
    }

    public static int arrayHashCode(int[] a) {
        return (a == null || a.length == 0) ? 0 : Arrays.hashCode(a);
    }

    public static int arrayHashCode(Object[] a) {
        int result = 0;
        if (a != null) {
            for (Object element : a) {
                if (element != null) {
                    result = result * 31 + element.hashCode();
                }
            }
        }
        return result;
    }
}

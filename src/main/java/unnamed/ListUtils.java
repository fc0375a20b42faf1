/*
 * Deprecated list factories that pick an empty, single-element or unmodifiable array-backed list
 * by argument count.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class ListUtils {
    @Deprecated
    public static <T> List<T> emptyList() {
        return Collections.emptyList();
    }

    @Deprecated
    public static <T> List<T> singletonList(T t) {
        return Collections.singletonList(t);
    }

    @Deprecated
    public static <T> List<T> listOf(T... tArr) {
        int length = tArr.length;
        // Zero arguments give emptyList, one gives singletonList, two or more wrap the varargs
        // array read-only.
        return length != 0 ? length != 1 ? Collections.unmodifiableList(Arrays.asList(tArr)) : singletonList(tArr[0]) : emptyList();
    }
}

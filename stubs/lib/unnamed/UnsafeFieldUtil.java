package unnamed;

import java.lang.reflect.Field;

/**
 * Stand-in for protobuf-lite's UnsafeUtil, as Google Play services measurement shades it: reads and
 * writes object fields at raw offsets (ProtoListAccessor).
 */
public final class UnsafeFieldUtil {
    private static final sun.misc.Unsafe UNSAFE = loadUnsafe();

    private UnsafeFieldUtil() {
    }

    private static sun.misc.Unsafe loadUnsafe() {
        try {
            Field field = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
            field.setAccessible(true);
            return (sun.misc.Unsafe) field.get(null);
        } catch (Exception e) {
            throw new IllegalStateException("sun.misc.Unsafe is not available", e);
        }
    }

    public static Object getObject(Object target, long offset) {
        return UNSAFE.getObject(target, offset);
    }

    public static void putObject(Object target, long offset, Object value) {
        UNSAFE.putObject(target, offset, value);
    }
}

/*
 * Probes for classes by name once, when the class is initialized. isAndroidRuntime is true only
 * when libcore.io.Memory loads and the Robolectric class does not.
 */
package unnamed;

public final class ReflectionUtils {

    public static final Class<?> memoryClass = loadClassOrNull("libcore.io.Memory");
    public static final boolean isRobolectric = loadClassOrNull("org.robolectric.Robolectric") != null;

    @SuppressWarnings("unchecked") public static <T> Class<T> loadClassOrNull(String className) {
        // Any Throwable, not only ClassNotFoundException, yields null; the cast to Class<T> is
        // unchecked.
        try {
            Class<?> clazz = Class.forName(className);
            return (Class<T>) clazz;
        } catch (Throwable e) {}
        return null;
    }

    public static boolean isAndroidRuntime() {
        return memoryClass != null && !isRobolectric;
    }

    public static Class<?> getMemoryClass() {
        return memoryClass;
    }
}

package unnamed;

import android.os.IBinder;

/**
 * Hands a local object across an IObjectWrapper binder; unwrap gives the object back when the
 * binder lives in this process.
 */
public final class ObjectWrapper<T> extends IObjectWrapper.Stub {
    private final T wrapped;

    private ObjectWrapper(T wrapped) {
        this.wrapped = wrapped;
    }

    public static <T> IObjectWrapper wrap(T value) {
        return new ObjectWrapper<T>(value);
    }

    public static Object unwrap(IObjectWrapper wrapper) {
        IBinder binder = wrapper.asBinder();
        if (binder instanceof ObjectWrapper) {
            return ((ObjectWrapper<?>) binder).wrapped;
        }
        throw new IllegalArgumentException("The object was not wrapped in this process: " + binder.getClass());
    }
}

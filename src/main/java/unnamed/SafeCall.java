package unnamed;

import android.os.Binder;

/**
 * Runs a read that may be refused for the calling process's identity; a refused read is tried
 * once more under this process's own identity.
 */
public final class SafeCall {
    /** A read that may throw SecurityException. */
    public interface Action<V> {
        V run();
    }

    private SafeCall() {
    }

    public static <V> V call(Action<V> action) {
        try {
            return action.run();
        } catch (SecurityException e) {
            long token = Binder.clearCallingIdentity();
            try {
                return action.run();
            } finally {
                Binder.restoreCallingIdentity(token);
            }
        }
    }
}

package unnamed;

import android.os.Build;

/** Stand-in for Google Play services' PlatformVersion: which platform classes the device has. */
public final class ApiLevelCheck {
    private ApiLevelCheck() {
    }

    /** TransactionTooLargeException came with API level 15. */
    public static boolean hasTransactionTooLargeException() {
        return Build.VERSION.SDK_INT >= 15;
    }
}

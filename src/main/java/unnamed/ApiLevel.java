/*
 * Static checks of the running device's SDK_INT against platform version codes; the private
 * constructor prevents instances.
 */
package unnamed;

import android.os.Build;

/**
 * Checks of the platform's API level.
 */
public final class ApiLevel {
    private ApiLevel() {
    }

    public static boolean isAtLeastKitKat() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static boolean isAtLeastO() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }
}

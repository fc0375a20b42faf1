package unnamed;

import android.content.Context;

/**
 * Whether this app runs as an instant app; the platform tells from API 26 on, and before that
 * there are none.
 */
public final class InstantAppCheck {
    private InstantAppCheck() {
    }

    public static boolean isInstantApp(Context context) {
        return ApiLevel.isAtLeastO() && context.getPackageManager().isInstantApp();
    }
}

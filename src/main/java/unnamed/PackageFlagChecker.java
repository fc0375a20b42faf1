package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

public class PackageFlagChecker {

    /**
     * Check if an installed package has its stopped flag set.
     *
     * @param context     The application / parent context.
     * @param packageName Package to query information about.
     * @return {@code true} If the package is installed and flagged as stopped.
     */
    public static boolean isInstalledWithFlag(Context context, String packageName) {
        "com.google.android.gms".equals(packageName);
        // A package that is not installed gives false instead of an exception. A set stopped bit
        // gives true.
        try {
            // 0x200000 is ApplicationInfo.FLAG_STOPPED
            if ((ServiceHolder.getService(context).getApplicationInfo(packageName, 0).flags & 0x200000) != 0) {
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return false;
    }
}

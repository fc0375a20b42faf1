/*
 * Reports whether the device declares the system watch feature, asked through the package manager
 * of the given context.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Device kind checks.
 */
public final class DeviceUtil {
    private DeviceUtil() {
    }

    public static boolean isWearable(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_WATCH);
    }
}

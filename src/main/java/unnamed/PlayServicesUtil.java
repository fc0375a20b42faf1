package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageManager;

/**
 * Whether the Google Play services package is installed, recent enough and enabled, with the
 * status codes GoogleApiAvailability hands on.
 */
public final class PlayServicesUtil {
    /** The Play services version that these client classes need. */
    public static final int VERSION_CODE = 12451000;

    private static final String PACKAGE = "com.google.android.gms";

    private PlayServicesUtil() {
    }

    /** The installed Play services version, or 0 when it is not installed. */
    public static int getApkVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(PACKAGE, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** 0 available, 1 missing, 2 older than minVersion, 3 disabled. */
    public static int checkAvailability(Context context, int minVersion) {
        PackageInfo info;
        try {
            info = ServiceHolder.getService(context).getPackageInfo(PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return 1;
        }
        if (info.versionCode < minVersion) {
            return 2;
        }
        if (info.applicationInfo != null && !info.applicationInfo.enabled) {
            return 3;
        }
        return 0;
    }

    /** Whether a missing package is being installed right now, or the status already says so. */
    public static boolean isUpdating(Context context, int status) {
        if (status == 18) {
            return true;
        }
        if (status != 1) {
            return false;
        }
        for (PackageInstaller.SessionInfo session : context.getPackageManager().getPackageInstaller().getAllSessions()) {
            if (PACKAGE.equals(session.getAppPackageName())) {
                return true;
            }
        }
        return false;
    }

    public static boolean isUserRecoverableError(int status) {
        return status == 1 || status == 2 || status == 3 || status == 9;
    }

    public static String getErrorString(int status) {
        switch (status) {
            case 0:
                return "SUCCESS";
            case 1:
                return "SERVICE_MISSING";
            case 2:
                return "SERVICE_VERSION_UPDATE_REQUIRED";
            case 3:
                return "SERVICE_DISABLED";
            case 9:
                return "SERVICE_INVALID";
            case 18:
                return "SERVICE_UPDATING";
            default:
                return "UNKNOWN_ERROR_CODE(" + status + ")";
        }
    }
}

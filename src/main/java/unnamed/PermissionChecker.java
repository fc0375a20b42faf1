/*
 * Checks a permission in two steps: the Context's grant check, then the matching app op through
 * AppOpsManagerCompat.noteProxyOp. A denied grant returns PERMISSION_DENIED at once, and a
 * permission with no app op counts as granted. checkSelfPermission runs the check for this
 * process's pid, uid and package.
 */
package unnamed;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.AppOpsManagerCompat;

public final class PermissionChecker {

    public static int checkSelfPermission(Context context, String permission) {
        return checkPermission(context, permission, android.os.Process.myPid(), android.os.Process.myUid(), context.getPackageName());
    }

    public static int checkPermission(Context context, String permission, int pid, int uid, String packageName) {
        if (context.checkPermission(permission, pid, uid) == PackageManager.PERMISSION_DENIED) {
            return PackageManager.PERMISSION_DENIED;
        }

        String opName = AppOpsManagerCompat.permissionToOp(permission);
        if (opName == null) {
            return PackageManager.PERMISSION_GRANTED;
        }
        // With no package given, the first package for the uid is used; a uid with no packages is
        // denied.
        if (packageName == null) {
            String[] packagesForUid = context.getPackageManager().getPackagesForUid(uid);
            if (packagesForUid == null || packagesForUid.length <= 0) {
                return PackageManager.PERMISSION_DENIED;
            }
            packageName = packagesForUid[0];
        }

        // -2: the permission is granted but its app op is not allowed
        return AppOpsManagerCompat.noteProxyOp(context, opName, packageName) != AppOpsManager.MODE_ALLOWED ? -2 : PackageManager.PERMISSION_GRANTED;
    }
}

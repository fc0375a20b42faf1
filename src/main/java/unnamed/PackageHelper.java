/*
 * Thin helper over a Context for package, permission and app-ops queries. Most methods pass
 * straight through to PackageManager. isCallingInstantApp and isPackageOfUid combine several
 * checks depending on the caller's uid and the API level.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;

public class PackageHelper {
    public final Context context;

    public PackageHelper(Context context) {
        this.context = context;
    }

    /**
     * Returns PERMISSION_GRANTED if either the IPC caller or this process itself holds the
     * permission.
     */
    public int checkPermission(String permission) {
        return context.checkCallingOrSelfPermission(permission);
    }

    public ApplicationInfo getApplicationInfo(String packageName, int flags) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getApplicationInfo(packageName, flags);
    }

    public CharSequence getAppLabel(String packageName) throws PackageManager.NameNotFoundException {
        // Looks up the application info with flags 0 and then asks for its label; throws
        // NameNotFoundException if the package is not installed.
        return context.getPackageManager().getApplicationLabel(context.getPackageManager().getApplicationInfo(packageName, 0));
    }

    public PackageInfo getPackageInfo(String packageName, int flags) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(packageName, flags);
    }

    public final String[] getPackagesForUid2(int uid) {
        return context.getPackageManager().getPackagesForUid(uid);
    }

    /**
     * If the binder caller is this process's own uid, InstantAppCheck decides for this app.
     * Otherwise, on Android O and later, the calling uid's name is looked up and PackageManager is
     * asked. Before O, or when the name is null, the result is false.
     */
    public boolean isCallingInstantApp() {
        boolean z = false;
        if (Binder.getCallingUid() == android.os.Process.myUid()) {
            return InstantAppCheck.isInstantApp(context);
        }
        if (ApiLevel.isAtLeastO()) {
            String nameForUid = context.getPackageManager().getNameForUid(Binder.getCallingUid());
            if (nameForUid != null) {
                z = context.getPackageManager().isInstantApp(nameForUid);
            }
        }
        return z;
    }

    public final PackageInfo getPackageInfoWithSignatures(String packageName, int flags, int uid) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(packageName, 64);
    }

    /**
     * On KitKat and later, AppOpsManager.checkPackage throws SecurityException when the package
     * does not belong to the uid, and that is mapped to false. On older versions the uid's package
     * list is scanned, and a null name or a null list gives false.
     */
    @TargetApi(19)
    public final boolean isPackageOfUid(int uid, String packageName) {
        if (ApiLevel.isAtLeastKitKat()) {
            try {
                ((AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE)).checkPackage(uid, packageName);
                return true;
            } catch (SecurityException e) {
                return false;
            }
        }
        String[] packagesForUid = context.getPackageManager().getPackagesForUid(uid);
        if (!(packageName == null || packagesForUid == null)) {
            for (String name : packagesForUid) {
                if (packageName.equals(name)) {
                    return true;
                }
            }
        }
        return false;
    }
}

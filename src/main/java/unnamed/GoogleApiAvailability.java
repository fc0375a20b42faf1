/*
 * Entry point to Play services availability checks through one shared instance. Status codes,
 * messages and recoverability are delegated to PlayServicesUtil. An error code can be turned into
 * a store intent or a pending intent, and buildClientId supplies the client id string passed to
 * the market intent.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public class GoogleApiAvailability {

    public static final int GOOGLE_PLAY_SERVICES_VERSION_CODE;
    private static final GoogleApiAvailability INSTANCE;

    static {
        // This is fixed when the class loads and is reused by getDefaultAvailability and
        // buildClientId.
        GOOGLE_PLAY_SERVICES_VERSION_CODE = PlayServicesUtil.VERSION_CODE;
        INSTANCE = new GoogleApiAvailability();
    }

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    /**
     * Builds four dash-separated parts: gcore_ plus the version code, s if it is non-empty, the
     * package name, and that package's installed versionCode. With s empty and context null the
     * result is gcore_<code>--- .
     */
    public static String buildClientId(Context context, String s) {
        StringBuilder stringBuilder;
        stringBuilder = new StringBuilder();
        stringBuilder.append("gcore_");
        stringBuilder.append(GOOGLE_PLAY_SERVICES_VERSION_CODE);
        stringBuilder.append("-");
        if (!TextUtils.isEmpty(s))
            stringBuilder.append(s);
        stringBuilder.append("-");
        if (context != null)
            stringBuilder.append(context.getPackageName());
        stringBuilder.append("-");
        if (context != null)
            try {
                stringBuilder.append(ServiceHolder.getService(context).getPackageInfo(context.getPackageName(), 0).versionCode);
            } catch (PackageManager.NameNotFoundException namenotfoundexception) {
                // A package the PackageManager can't find leaves the string ending at the last
                // dash, the same as a null context.
                return stringBuilder.toString();
            }
        return stringBuilder.toString();
    }

    public int isAvailable(Context context) {
        return PlayServicesUtil.getApkVersion(context);
    }

    public Intent getErrorResolutionIntent(Context context, int errorCode, String extra) {
        // Code 3 opens the store details page for the Play services package, codes 1 and 2 fall
        // through to the store intents below, and every other code returns null.
        switch (errorCode) {
            default:
                return null;
            case 3:
                return PlayStoreIntents.detailsIntent("com.google.android.gms");
            case 1:
            case 2:
                break;
        }
        if (context != null && DeviceUtil.isWearable(context)) return PlayStoreIntents.wearableStoreIntent();
        return PlayStoreIntents.marketIntent("com.google.android.gms", buildClientId(context, extra));
    }

    public PendingIntent getErrorResolutionPendingIntent(Context context, int errorCode, int requestCode) {
        return getErrorResolutionPendingIntent(context, errorCode, requestCode, null);
    }

    public PendingIntent getErrorResolutionPendingIntent(Context context, int errorCode, int requestCode, String extra) {
        Intent intent = getErrorResolutionIntent(context, errorCode, extra);
        // A null intent gives a null PendingIntent. 0x8000000 is
        // PendingIntent.FLAG_UPDATE_CURRENT, so an existing matching pending intent is kept and
        // takes the new extras.
        if (intent == null) return null;
        else return PendingIntent.getActivity(context, requestCode, intent, 0x8000000);
    }

    public String getErrorString(int errorCode) {
        return PlayServicesUtil.getErrorString(errorCode);
    }

    public int getDefaultAvailability(Context context) {
        return getAvailability(context, GOOGLE_PLAY_SERVICES_VERSION_CODE);
    }

    public int getAvailability(Context context, int versionToUseIfNotFound) {
        int result = PlayServicesUtil.checkAvailability(context, versionToUseIfNotFound);
        // When PlayServicesUtil reports an update in progress, the checked result is replaced by
        // 18.
        if (PlayServicesUtil.isUpdating(context, result)) return 18;
        else return result;
    }

    public boolean isUserRecoverableError(int errorCode) {
        return PlayServicesUtil.isUserRecoverableError(errorCode);
    }
}

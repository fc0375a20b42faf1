/*
 * Tells whether the current user's storage is unlocked, caching a positive answer in a static flag
 * and caching the UserManager until then.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.UserManager;
import android.util.Log;

public class DirectBootUtils {

    /**
     * Starts true below Nougat; once true, nothing resets it and checks return at once.
     */
    public static volatile boolean userUnlocked = !isAtLeastNougat();

    public static volatile UserManager userManager;

    public static boolean isAtLeastNougat() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    public static boolean isUserUnlocked(Context context) {
        if (!isAtLeastNougat()) {
            return true;
        } else {
            return checkUserUnlocked(context);
        }
    }

    // tries twice, since UserManager may throw a NullPointerException on some devices
    @TargetApi(24)
    public static boolean checkUserUnlocked(Context context) {
        boolean userUnlocked = DirectBootUtils.userUnlocked;
        int tries = 1;
        while (!userUnlocked && tries <= 2) {
            UserManager userManager = getUserManager(context);
            // Without a UserManager the user counts as unlocked, and that answer is cached.
            if (userManager == null) {
                DirectBootUtils.userUnlocked = true;
                return true;
            }
            try {
                // Counts as unlocked when the user is unlocked or the current user is not running.
                userUnlocked = userManager.isUserUnlocked() || !userManager.isUserRunning(android.os.Process.myUserHandle());
                DirectBootUtils.userUnlocked = userUnlocked;
            } catch (NullPointerException e) {
                Log.w("DirectBootUtils", "Failed to check if user is unlocked", e);
                // Drops the cached manager so the retry fetches a fresh one; if both tries throw,
                // false is returned uncached.
                DirectBootUtils.userManager = null;
                tries++;
                continue;
            }
            break;
        }
        // The flag now answers later calls, so the manager reference is released.
        if (userUnlocked) {
            DirectBootUtils.userManager = null;
        }
        return userUnlocked;
    }

    @TargetApi(24)
    public static UserManager getUserManager(Context context) {
        UserManager userManager = DirectBootUtils.userManager;
        if (userManager == null) {
            // Double-checked locking; the volatile field publishes the stored manager to other
            // threads.
            synchronized (DirectBootUtils.class) {
                userManager = DirectBootUtils.userManager;
                if (userManager == null) {
                    userManager = context.getSystemService(UserManager.class);
                    DirectBootUtils.userManager = userManager;
                }
            }
        }
        return userManager;
    }
}

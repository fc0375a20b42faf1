/*
 * Stores a session's token and expiry in per-user preferences; restoring reports whether the
 * loaded session is valid.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the Facebook SDK's session store: keeps a session's token and expiry in the
 * user's Facebook session preferences.
 */
public final class FacebookSessionUtils {

    private static final String TOKEN = "access_token";
    private static final String EXPIRES = "expires_in";

    private FacebookSessionUtils() {
    }

    public static boolean saveSession(FacebookSession session, Context context, String username) {
        SharedPreferences.Editor editor = UserSettingsStore.getFacebookSessionPreferences(context, username).edit();
        editor.putString(TOKEN, session.getAccessToken());
        editor.putLong(EXPIRES, session.getAccessExpires());
        return editor.commit();
    }

    public static boolean restoreSession(FacebookSession session, Context context, String username) {
        SharedPreferences prefs = UserSettingsStore.getFacebookSessionPreferences(context, username);
        session.setAccessToken(prefs.getString(TOKEN, null));
        session.setAccessExpires(prefs.getLong(EXPIRES, 0));
        return session.isSessionValid();
    }
}

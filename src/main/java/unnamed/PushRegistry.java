/*
 * Keeps push-device state in SharedPreferences: the device id (globally and per user), the stored
 * registration token, '|'-separated queues of device ids to unbind or remove, a seen-unmarked list
 * and last-30-days values. unregister sends an unbind request and, when offline, queues the id and
 * sets NavigationHelper.pendingFlagB; resetPendingState later drains both queues through
 * processPendingIds and clears that flag. refreshToken re-registers the stored token and, for a
 * session with an account id, asks Firebase for the current token, saving and registering it when
 * it differs. Per-user values live in the store UserSettingsStore returns for the current user's
 * key.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.veldefen.ui.BaseApplication;

public class PushRegistry
{
    // Sends every queued device id stored under the key; entries are separated by '|' (124).
    public static void processPendingIds(final Context context, final String key, final boolean remove) {
        final SharedPreferences preferences = AppStorage2.getPreferences(context);
        String string = preferences.getString(key, "");
        // An empty queue returns before any request or write.
        if ("".equals(string)) {
            return;
        }
        while (true) {
            final int index = string.indexOf(124);
            if (index < 0) {
                break;
            }
            final String substring = string.substring(0, index);
            // Empty segments, as in "5||7", are skipped; the remove queue passes the raw string
            // with id -1, the unbind queue parses it to an int, and a non-numeric entry throws
            // NumberFormatException before the key is cleared.
            if (!"".equalsIgnoreCase(substring) && remove) {
                PushRequests.bindPushDevice(-1, substring, remove);
            }
            if (!"".equalsIgnoreCase(substring) && !remove) {
                PushRequests.bindPushDevice(Integer.valueOf(substring), null, remove);
            }
            string = string.substring(index + 1);
        }
        // The loop stops at the last segment, which has no trailing '|', so it is sent here; for
        // "5|7" the loop sends 5 and this sends 7.
        if (!"".equalsIgnoreCase(string) && remove) {
            PushRequests.bindPushDevice(-1, string, remove);
        }
        if (!"".equalsIgnoreCase(string) && !remove) {
            PushRequests.bindPushDevice(Integer.valueOf(string), null, remove);
        }
        // The queue is emptied only after every entry was sent, using a synchronous commit.
        final SharedPreferences.Editor edit = preferences.edit();
        edit.putString(key, "");
        edit.commit();
    }
    
    /**
     * The unbind queue is drained before the remove queue; the flag cleared here is the one
     * unregister sets when offline.
     */
    public static void resetPendingState(final Context context) {
        processPendingIds(context, "PUSH_DEVICE_ID_TO_UNBIND", false);
        processPendingIds(context, "PUSH_DEVICE_ID_TO_REMOVE", true);
        NavigationHelper.pendingFlagB = false;
    }

    /**
     * enabled is unboxed, so null throws NullPointerException; the value goes to the current
     * user's store.
     */
    public static void setPushEnabled(final Context context, final Boolean enabled) {
        final SharedPreferences.Editor edit = UserSettingsStore.getDefaultPreferences(context, AppContext.getInstance().getCurrentUser().getUserKey()).edit();
        edit.putBoolean("PUSH_ENABLED", enabled);
        edit.commit();
    }
    
    /**
     * A non-null userKey only chooses the per-user store, which is looked up by the current user's
     * key rather than by userKey; -1 means no id was saved.
     */
    public static int getDeviceId(final Context context, final String userKey) {
        SharedPreferences sharedPreferences;
        if (userKey != null) {
            sharedPreferences = UserSettingsStore.getDefaultPreferences(context, AppContext.getInstance().getCurrentUser().getUserKey());
        }
        else {
            sharedPreferences = AppStorage2.getPreferences(context);
        }
        return sharedPreferences.getInt("PUSH_DEVICE_ID", -1);
    }
    
    public static String getGcmRegistrationId(final Context context) {
        final SharedPreferences sharedPreferences = context.getSharedPreferences("com.google.android.c2dm", Context.MODE_PRIVATE);
        final String string = sharedPreferences.getString("dm_registration", "");
        // The id counts only when its version is not 1; a missing version defaults to 1, so an id
        // written without saveGcmRegistration's version 3 yields "".
        if (sharedPreferences.getInt("dm_registration_gcm_version", 1) == 1) {
            return "";
        }
        return string;
    }
    
    /**
     * The key is prefix plus PUSH_LAST_30_DAYS in the global store; a null prefix or a missing
     * entry both give null.
     */
    public static String getLast30DaysValue(final Context context, final String prefix) {
        if (prefix == null) {
            return null;
        }
        return AppStorage2.getPreferences(context).getString(prefix + "PUSH_LAST_30_DAYS", (String)null);
    }
    
    /**
     * When clear is true the entry is removed after it was read, so the caller still gets the last
     * stored value.
     */
    public static String getLastSeenUnmarked(final String userKey, final boolean clear) {
        if (userKey == null) {
            return null;
        }
        final Context appContext = BaseApplication.appContext;
        final SharedPreferences defaultPreferences = UserSettingsStore.getDefaultPreferences(appContext, AppContext.getInstance().getCurrentUser().getUserKey());
        final String string = defaultPreferences.getString("PUSH_LAST_SEEN_UNMARKED", (String)null);
        if (clear) {
            final SharedPreferences.Editor edit = defaultPreferences.edit();
            edit.putString("PUSH_LAST_SEEN_UNMARKED", (String)null);
            edit.commit();
        }
        return string;
    }
    
    /**
     * Appends to the queue processPendingIds reads: queuing "7" onto "5" stores "5|7", onto an
     * empty queue stores "7".
     */
    public static void queuePendingId(final Context context, final String deviceId, final boolean remove) {
        String key;
        if (remove) {
            key = "PUSH_DEVICE_ID_TO_REMOVE";
        }
        else {
            key = "PUSH_DEVICE_ID_TO_UNBIND";
        }
        final SharedPreferences preferences = AppStorage2.getPreferences(context);
        String string = preferences.getString(key, "");
        if (!"".equals(string)) {
            string += "|";
        }
        final SharedPreferences.Editor edit = preferences.edit();
        edit.putString(key, string + deviceId);
        edit.commit();
    }
    
    public static void refreshToken(final Context context, final String userKey) {
        final String gcmRegistrationId = getGcmRegistrationId(context);
        // An empty stored token skips the immediate registration.
        if (!"".equals(gcmRegistrationId)) {
            PushRequests.registerPushDevice(gcmRegistrationId, getDeviceId(context, userKey));
        }
        final UserSession profile = AppContext.getInstance().getUserSession();
        // The Firebase lookup runs only for a session with an account id, and its callback fires
        // later.
        if (profile != null && profile.getAccountId() != null) {
            FirebaseInstanceId.getInstance().getInstanceId().addCompleteListener(new CompletionListener<InstanceIdData>() {
                @Override
                public void onComplete(final Task<InstanceIdData> task) {
                    if (!task.isSuccessful()) {
                        Log.w("TokenFCM", "getInstanceId failed", task.getException());
                        return;
                    }
                    final String token = task.getResult().getToken();
                    // Compared with the token read before the lookup, so an empty stored token
                    // always leads to saving and registering the new one.
                    if (!gcmRegistrationId.equals(token)) {
                        saveGcmRegistration(context, token);
                        PushRequests.registerPushDevice(token, getDeviceId(context, userKey));
                    }
                }
            });
        }
        // Runs right away, before the asynchronous callback has necessarily fired.
        PendingPushDevices.clearPendingPushDevices(context);
    }
    
    /**
     * Same key scheme as getLast30DaysValue; a null prefix writes nothing.
     */
    public static void setLast30DaysValue(final Context context, final String prefix, final String value) {
        if (prefix == null) {
            return;
        }
        final SharedPreferences.Editor edit = AppStorage2.getPreferences(context).edit();
        edit.putString(prefix + "PUSH_LAST_30_DAYS", value);
        edit.commit();
    }
    
    /**
     * Each id is wrapped in bars, so appending b to "|a|" stores "|a||b|"; with append false the
     * list is replaced by the single entry.
     */
    public static void addSeenUnmarked(final String userKey, final String id, final boolean append) {
        if (userKey == null) {
            return;
        }
        final Context appContext = BaseApplication.appContext;
        final SharedPreferences defaultPreferences = UserSettingsStore.getDefaultPreferences(appContext, AppContext.getInstance().getCurrentUser().getUserKey());
        final SharedPreferences.Editor edit = defaultPreferences.edit();
        final StringBuilder sb = new StringBuilder();
        sb.append("|");
        sb.append(id);
        sb.append("|");
        final String entry = sb.toString();
        String string;
        if (append) {
            string = defaultPreferences.getString("PUSH_LAST_SEEN_UNMARKED", "");
        }
        else {
            string = "";
        }
        final StringBuilder combined = new StringBuilder();
        combined.append(string);
        combined.append(entry);
        edit.putString("PUSH_LAST_SEEN_UNMARKED", combined.toString());
        edit.commit();
    }
    
    /**
     * Version 3 makes getGcmRegistrationId return this token; apply writes asynchronously, unlike
     * the commit calls elsewhere here.
     */
    public static void saveGcmRegistration(final Context context, final String token) {
        final SharedPreferences.Editor edit = context.getSharedPreferences("com.google.android.c2dm", Context.MODE_PRIVATE).edit();
        edit.putString("dm_registration", token);
        edit.putInt("dm_registration_gcm_version", 3);
        edit.apply();
    }
    
    /**
     * Always writes the global store, and with a non-null userKey also the current user's store,
     * matching the two places getDeviceId reads.
     */
    public static void saveDeviceId(final Context context, final int deviceId, final String userKey) {
        final SharedPreferences.Editor edit = AppStorage2.getPreferences(context).edit();
        edit.putInt("PUSH_DEVICE_ID", deviceId);
        edit.commit();
        if (userKey != null) {
            final Context appContext = BaseApplication.appContext;
            final SharedPreferences.Editor userEdit = UserSettingsStore.getDefaultPreferences(appContext, AppContext.getInstance().getCurrentUser().getUserKey()).edit();
            userEdit.putInt("PUSH_DEVICE_ID", deviceId);
            userEdit.commit();
        }
    }
    
    /**
     * The unbind request is sent first either way; when offline the id is also queued and
     * pendingFlagB set so resetPendingState retries it, and push is disabled in every case.
     */
    public static void unregister(final Context context, final String userKey, final Connection connection) {
        final int deviceId = getDeviceId(context, userKey);
        PushRequests.bindPushDevice(deviceId, null, false);
        if (connection.isOffline()) {
            queuePendingId(context, String.valueOf(deviceId), false);
            NavigationHelper.pendingFlagB = true;
        }
        setPushEnabled(context, false);
    }
}

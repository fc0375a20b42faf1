package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * A device id for devices that have no ANDROID_ID: made once and kept in the preferences.
 */
public final class DeviceIds {

    private DeviceIds() {
    }

    public static synchronized String generateId(Context context) {
        SharedPreferences prefs = AppStorage2.getPreferences(context);
        String id = prefs.getString("GENERATED_DEVICE_ID", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("GENERATED_DEVICE_ID", id).commit();
        }
        return id;
    }
}

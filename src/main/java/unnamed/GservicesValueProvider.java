package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

/**
 * Process-wide singleton. The permission is checked only on the first call. If it was missing,
 * every read returns null for the life of the process.
 */
public final class GservicesValueProvider implements KeyValueSource {

    public static GservicesValueProvider instance;

    public final Context context;

    /**
     * Synchronized, so concurrent first calls create and register only one instance.
     */
    public static synchronized GservicesValueProvider getInstance(Context context) {
        if (instance == null) {
            if (y1.b(context,
                    "com.google.android.providers.gsf.permission.READ_GSERVICES")
                    == PackageManager.PERMISSION_GRANTED) {
                instance = new GservicesValueProvider(context);
            } else {
                instance = new GservicesValueProvider();
            }
        }

        return instance;
    }

    public GservicesValueProvider(Context context) {
        this.context = context;

        // The observer also watches URIs below CONTENT_URI.
        context.getContentResolver().registerContentObserver(GservicesContract.CONTENT_URI, true, new AlertDataObserver(this, null));
    }

    public GservicesValueProvider() {
        this.context = null;
    }

    @Override
    public final Object getValue(String name) {
        return readValue(name);
    }

    public final String readValue(String name) {
        if (context == null) {
            return null;
        }

        try {
            return SafeCall.call(
                    () -> GservicesContract.getString(context.getContentResolver(), name, null));
        } catch (SecurityException e) {
            String valueOf = String.valueOf(name);
            Log.e("GservicesLoader", valueOf.length() != 0 ? "Unable to read GServices for: ".concat(valueOf) : new String("Unable to read GServices for: "), e);
            return null;
        }
    }
}

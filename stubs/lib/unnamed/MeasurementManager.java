package unnamed;

import com.google.android.gms.measurement.internal.zzk;

/**
 * Stand-in for the manager behind Google Play services' measurement service (not served here):
 * it registers the apps that report and keeps their stored data.
 */
public final class MeasurementManager {
    public final MeasurementStorage storage = new MeasurementStorage();
    public boolean initialized;

    public void ensureInitialized() {
        initialized = true;
    }

    public MeasurementStorage getStorage() {
        return storage;
    }

    /** Registers the app so that its data can be stored and read. */
    public void process(zzk app) {
        storage.registerApp(app.b);
    }
}

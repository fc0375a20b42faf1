package unnamed;

import android.content.Context;

import com.google.android.gms.measurement.internal.zzag;
import com.google.android.gms.measurement.internal.zzk;

/**
 * Stand-in for the manager behind Google Play services' measurement service (not served here):
 * it registers the apps that report, keeps their stored data and the components built on it
 * (ServiceWrapper), and counts which of them finished initializing.
 */
public final class ServiceHost {
    public final Context context;
    public final AppSettingsStore settings = new AppSettingsStore();
    public final StorageStore storage = new StorageStore();
    public final TrackerStore tracker = new TrackerStore();
    public final java.util.List<InitializableComponent> components = new java.util.ArrayList<>();
    public int initializedComponents;
    public boolean initialized;

    public ServiceHost(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public AppSettingsStore getSettings() {
        return settings;
    }

    public StorageStore getStorage() {
        return storage;
    }

    public TrackerStore getTracker() {
        return tracker;
    }

    public void registerComponent(InitializableComponent component) {
        components.add(component);
    }

    public void onComponentInitialized() {
        initializedComponents++;
    }

    /** Initializes every registered component once. */
    public void prepare() {
        if (initialized) {
            return;
        }
        initialized = true;
        for (InitializableComponent component : components) {
            if (!component.isInitialized()) {
                component.initialize();
            }
        }
    }

    /** The same as prepare (ProcessEventTask's name). */
    public void flush() {
        prepare();
    }

    /** The same as getStorage (AsyncTaskCallable's name). */
    public StorageStore getStore() {
        return storage;
    }

    /** Stores the event under the app that logged it. */
    public void storeEvent(zzag event, zzk app) {
        storage.storeEvent(app.b, event);
    }

    /** Registers the app so that its data can be stored and read. */
    public void process(zzk app) {
        storage.registerApp(app.b);
    }
}

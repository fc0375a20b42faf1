/*
 * Keeps the current push source list and selected device and tells registered listeners once both
 * are present after a change. The constructor registers with DeviceManager; onDeviceReceived
 * notifies only on the first device, and setPushSources notifies on every new list. pushSources is
 * guarded by this object's lock and listeners by the list's own lock.
 */
package unnamed;

import com.veldefen.alerts.component.Device;
import com.veldefen.core.api.sws.PushSource;

import java.util.ArrayList;
import java.util.List;

public class PushSourceManager implements DeviceManager.DeviceListener {

    public List<PushSource> pushSources;
    public Device device;
    public boolean deviceReady = false;

    public final List<Listener> listeners = new ArrayList<Listener>();

    public PushSourceManager() {
        DeviceManager.getInstance().addListener(this);
    }

    @Override
    public void onDeviceReceived(Device device) {
        this.device = device;
        if (!deviceReady) {
            // notifyListeners reads the selected device from DeviceManager itself, replacing the
            // one just stored.
            notifyListeners();
            deviceReady = true;
        }
    }

    public void addListener(Listener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    public PushSource findPushSource(int sourceId) {
        synchronized (this) {
            if (pushSources == null)
                return null;
            for (PushSource s : pushSources) {
                if (s.getPushSourceId() == sourceId) {
                    return s;
                }
            }
            return null;
        }
    }


    public synchronized List<PushSource> getPushSources() {
        return pushSources;
    }

    public final void notifyListeners() {
        this.device = DeviceManager.getInstance().getSelectedDevice();
        // No listener is told anything until both a source list and a device exist.
        if (pushSources == null || device == null)
            return;

        ArrayList<PushSourceManager.Listener> list;

        synchronized (listeners) {
            // Listeners are called on a copy made under the lock, so a callback may add or remove
            // listeners, and the lock is not held while callbacks run.
            list = new ArrayList<Listener>(listeners);
        }

        for (PushSourceManager.Listener listener : list) {
            listener.onChanged();
        }
    }

    public void removeListener(Listener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    public void setPushSources(List<PushSource> pushSources) {
        synchronized (this) {
            this.pushSources = pushSources;
        }
        notifyListeners();
    }

    public interface Listener {
        void onChanged();
    }
}

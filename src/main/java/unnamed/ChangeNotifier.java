package unnamed;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells the registered screens that a kind of app data changed by adding its bits to each
 * screen's flags (8: the tabs and lists; 6 and 18: the screen restarts; 256: the connection was
 * checked on resume). The application hands it out as getDeviceInfo.
 */
public class ChangeNotifier {

    public static final ChangeNotifier instance = new ChangeNotifier();

    public final CopyOnWriteArrayList<BitFlags> listeners = new CopyOnWriteArrayList<BitFlags>();

    public static ChangeNotifier getInstance() {
        return instance;
    }

    public void register(BitFlags flags) {
        listeners.addIfAbsent(flags);
    }

    public void unregister(BitFlags flags) {
        listeners.remove(flags);
    }

    public void notifyChanged(int what) {
        for (BitFlags flags : listeners) {
            flags.addFlags(what);
        }
    }
}

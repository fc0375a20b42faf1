package unnamed;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells the registered listeners that a kind of app data changed (8: the tabs and lists).
 */
public class ChangeNotifier {

    public interface Listener {
        void onChanged(int what);
    }

    public static final ChangeNotifier instance = new ChangeNotifier();

    public final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<Listener>();

    public static ChangeNotifier getInstance() {
        return instance;
    }

    public void addListener(Listener listener) {
        listeners.addIfAbsent(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public void notifyChanged(int what) {
        for (Listener listener : listeners) {
            listener.onChanged(what);
        }
    }
}

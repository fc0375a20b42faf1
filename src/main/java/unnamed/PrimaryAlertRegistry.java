package unnamed;

/**
 * Process-wide record of whether the user's price alerts have been loaded; cleared when the alerts are reset.
 */
public class PrimaryAlertRegistry {

    public static final PrimaryAlertRegistry instance = new PrimaryAlertRegistry();

    public boolean ready;

    public static PrimaryAlertRegistry getInstance() {
        return instance;
    }

    public synchronized boolean isReady() {
        return ready;
    }

    public synchronized void reset() {
        ready = false;
    }
}

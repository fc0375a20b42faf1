package unnamed;

/**
 * Process-wide record of whether the user's trade alerts have been loaded; cleared when the alerts are reset.
 */
public class SecondaryAlertRegistry {

    public static final SecondaryAlertRegistry instance = new SecondaryAlertRegistry();

    public boolean ready;

    public static SecondaryAlertRegistry getInstance() {
        return instance;
    }

    public synchronized boolean isReady() {
        return ready;
    }

    public synchronized void reset() {
        ready = false;
    }
}

package unnamed;

/**
 * Process-wide count of the alerts not yet seen, shown as a badge; cleared when the alerts are
 * reset.
 */
public class AlertBadge {

    public static final AlertBadge instance = new AlertBadge();

    public int count;

    public static AlertBadge getInstance() {
        return instance;
    }

    public synchronized void reset() {
        count = 0;
    }
}

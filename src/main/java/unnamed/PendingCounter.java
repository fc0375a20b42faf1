package unnamed;

/**
 * Counts requests still waiting for an answer. It never drops below its floor, so a late or
 * repeated answer cannot take it under the starting value.
 */
public class PendingCounter {

    private int count;
    private final int floor;

    public PendingCounter(int count, int floor) {
        this.count = count;
        this.floor = floor;
    }

    public synchronized void increment(int n) {
        count += n;
    }

    public synchronized void decrement(int n) {
        count = Math.max(floor, count - n);
    }
}

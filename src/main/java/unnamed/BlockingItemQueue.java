/*
 * A blocking producer-consumer queue guarded by the monitor of the inherited items list. offer
 * appends an item and wakes one waiter, while take waits until an item arrives or the queue stops
 * being active.
 */
package unnamed;

public final class BlockingItemQueue<ItemType> extends BaseItemQueue<ItemType> {

    public ItemType take() throws InterruptedException {
        ItemType qtable = null;
        synchronized (this.items) {
            // The wait is inside a loop so that a spurious wakeup, or a notify whose item another
            // taker already removed, checks the condition again.
            while (this.isActive() && this.items.isEmpty()) {
                this.items.wait();
            }
            // Yields null when the wait ended because the queue is inactive or not open, so
            // callers must handle a null result.
            if (this.open && !this.items.isEmpty()) {
                qtable = this.items.removeFirst();
            }
        }
        return qtable;
    }

    public boolean offer(ItemType item) {
        if (item == null) {
            throw new NullPointerException("The item to push in the queue cannot be null.");
        }
        synchronized (this.items) {
            if (this.isActive()) {
                this.items.add(item);
                this.count++;
                this.items.notify();
                return true;
            }
        }
        return false;
    }
}

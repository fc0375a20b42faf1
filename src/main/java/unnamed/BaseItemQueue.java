package unnamed;

import java.util.LinkedList;

/**
 * The items waiting in a queue, oldest first, guarded by the list itself; count tells how many
 * were ever accepted. The queue takes and hands out items while it is open.
 */
public abstract class BaseItemQueue<ItemType> {

    public final LinkedList<ItemType> items = new LinkedList<ItemType>();
    public boolean open = true;
    public int count;

    public boolean isActive() {
        return open;
    }
}

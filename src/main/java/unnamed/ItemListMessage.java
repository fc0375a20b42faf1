/*
 * Message holding a count and an array of TaggedPair items, built with the fixed byte 13 passed to
 * BaseChannel. count is stored as given, not taken from items.length.
 */
package unnamed;

public class ItemListMessage extends BaseChannel {
    public int count;
    public TaggedPair[] items;

    public ItemListMessage(int count, TaggedPair[] items) {
        super((byte) 13);
        this.count = count;
        this.items = items;
    }

    public TaggedPair[] getItems() {
        return items;
    }

    public int getCount() {
        return count;
    }
}

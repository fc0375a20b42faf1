/*
 * Generic mutable holder for a single value, reachable through the field or its accessors.
 */
package unnamed;

public class ValueHolder<ItemType> {

    public ItemType value;

    public ValueHolder(ItemType item) {
        value = item;
    }

    public ItemType getValue() {
        return value;
    }

    public void setValue(ItemType value) {
        this.value = value;
    }
}

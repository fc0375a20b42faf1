/*
 * A type-15 channel message that carries a text value for the item with the given id, with an
 * optional property name.
 */
package unnamed;

public class TextValueChange extends BaseChannel {
    public final String propertyName;
    public final int id;
    public final String value;

    public TextValueChange(String propertyName, int id, String value) {
        super((byte) 15);
        this.propertyName = propertyName;
        this.id = id;
        this.value = value;
    }

    /**
     * Leaves propertyName null, for a change that names no property.
     */
    public TextValueChange(int id, String value) {
        this(null, id, value);
    }

    public String getValue() {
        return value;
    }

    public int getId() {
        return id;
    }
}

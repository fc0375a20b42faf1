package unnamed;

/**
 * A property of an entity changed; the new value has a type the reader does not decode.
 */
public class ValueChange extends BaseChannel {
    public final int entityCode;
    public final String propertyName;
    public final int id;
    public final byte valueType;

    public ValueChange(int entityCode, String propertyName, int id, byte valueType) {
        super((byte) 14);
        this.entityCode = entityCode;
        this.propertyName = propertyName;
        this.id = id;
        this.valueType = valueType;
    }
}

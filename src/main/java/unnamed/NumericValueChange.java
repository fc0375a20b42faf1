/*
 * Carries a new numeric value for an id, optionally with a property name, as a BaseChannel built
 * with the byte 16.
 */
package unnamed;

public class NumericValueChange extends BaseChannel {
    public final String propertyName;
    public final int id;
    public final double value;

    public NumericValueChange(String propertyName, int id, double value) {
        super((byte) 16);
        this.propertyName = propertyName;
        this.id = id;
        this.value = value;
    }

    /**
     * Leaves the property name null.
     */
    public NumericValueChange(int id, double value) {
        this(null, id, value);
    }

    public double getValue() {
        return value;
    }

    public int getId() {
        return id;
    }
}

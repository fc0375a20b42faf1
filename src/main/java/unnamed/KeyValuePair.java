/*
 * Holds a key and value string pair set once in the constructor, for subclasses to extend.
 */
package unnamed;

public abstract class KeyValuePair {
    public final String key;
    public final String value;

    public KeyValuePair(final String key, final String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return this.key;
    }

    public String getValue() {
        return this.value;
    }
}

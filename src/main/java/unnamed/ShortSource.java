/*
 * Exposes getValues, declared to return an array of short values.
 */
package unnamed;

public class ShortSource {
    public short[] getValues() {
        throw null;
    }
}

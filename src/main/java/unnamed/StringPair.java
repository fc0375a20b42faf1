/*
 * Specialises KeyValuePair to a pair whose key and value are strings.
 */
package unnamed;

public class StringPair extends KeyValuePair {

    public StringPair(String key, String value) {
        super(key, value);
    }
}

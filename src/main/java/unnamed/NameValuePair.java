/*
 * Pairs a numeric field id with its name; both fields are final, so a pair never changes once
 * built.
 */
package unnamed;

/**
 * A field id with a name.
 */
public class NameValuePair {

    public final int id;
    public final String name;

    public NameValuePair(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}

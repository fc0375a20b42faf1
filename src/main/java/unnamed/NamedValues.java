/*
 * Pairs a name with a collection of strings. The collection passed in is stored and returned as
 * the same reference.
 */
package unnamed;

import java.util.Collection;

public class NamedValues {
    public final String name;
    public final Collection<String> values;

    public NamedValues(String name, Collection<String> values) {
        this.name = name;
        this.values = values;
    }

    public Collection<String> getValues() {
        return values;
    }

    public String getName() {
        return name;
    }
}

package unnamed;

/**
 * One line of MARKETS.txt: a key, the name it maps to, and a description.
 */
public class MappingEntry {

    public final String key;
    public final String value;
    public final String description;

    public MappingEntry(String key, String value, String description) {
        this.key = key;
        this.value = value;
        this.description = description;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public String getDescription() {
        return description;
    }
}

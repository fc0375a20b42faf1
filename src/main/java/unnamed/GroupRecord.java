/*
 * Immutable record of a long tag, a group label, a collection label and a parameter string, all
 * set once in the constructor.
 */
package unnamed;

public class GroupRecord {
    public final long tag;
    public final String groupLabel;
    public final String collectionLabel;
    public final String parameter;

    public GroupRecord(long tag, String groupLabel, String collectionLabel, String parameter) {
        this.tag = tag;
        this.groupLabel = groupLabel;
        this.collectionLabel = collectionLabel;
        this.parameter = parameter;
    }
}

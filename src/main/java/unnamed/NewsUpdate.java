package unnamed;

/**
 * One news entry of an item list, item set or entry update. The index is the id of the request
 * the entry answers.
 */
public interface NewsUpdate {
    String getDescription();

    int getIndex();

    String getSource();

    int getCode();

    boolean isEnabled();

    String getName();
}

package unnamed;

/**
 * An answer of the stream identified by its request id, with its text as title.
 */
public interface NamedItem2 {
    int getId();

    String getTitle();
}

package unnamed;

/**
 * A news item as the story screen opens it: the key of its story ("storyId|provider"), its time,
 * its source, a description and whether a story text exists.
 */
public interface SourcedQuote {
    String getName();

    long getTimestamp();

    String getSource();

    String getSymbol();

    boolean isDelayed();
}

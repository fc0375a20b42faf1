package unnamed;

/**
 * The news requests of the news framework and the callback their holders keep.
 */
public class NewsRequests {

    /**
     * Told about the request a NewsRequestHolder keeps.
     */
    public interface Callback {
    }
}

package unnamed;

/**
 * The handle of a stream start that runs in the background (CommunicationConfig.fetchAsync).
 */
public interface FetchFuture {

    /**
     * Whether the stream connection was started; false until the start has run.
     */
    boolean isStarted();
}

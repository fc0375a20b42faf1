package unnamed;

/**
 * Told when the server reports a request failed, unavailable or done (a status update packet).
 */
public interface SampleListener {
    void onError(int requestId, byte status);
}

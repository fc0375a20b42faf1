package unnamed;

/**
 * Told when a stream client gave up; its queue holds the requests to hand to the next one.
 */
public interface ConnectionCallback {
    void onDisconnected(PacketQueue queue);
}

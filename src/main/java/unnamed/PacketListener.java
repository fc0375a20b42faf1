package unnamed;

/**
 * Receives the answer to a ConnectPacket.
 */
public interface PacketListener extends SampleListener {
    void onPacket(ResponseMessage packet);
}

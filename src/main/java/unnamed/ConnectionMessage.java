/*
 * Packet that passes a fixed type byte and the caller's port to BasePacket.
 */
package unnamed;

public class ConnectionMessage extends BasePacket {

    public ConnectionMessage(int port) {
        super((byte) 28, port);
    }
    
}

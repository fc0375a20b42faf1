/*
 * Packet whose super constructor gets the fixed byte 12 and the caller's code.
 */
package unnamed;

public class TreeResponse extends BasePacket {

    public TreeResponse(int code) {
        super((byte) 12, code);
    }
}

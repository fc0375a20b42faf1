/*
 * A type 11 BasePacket that carries just the given code.
 */
package unnamed;

public class SelectionResponse extends BasePacket {

    public SelectionResponse(int code) {
        super((byte) 11, code);
    }
}

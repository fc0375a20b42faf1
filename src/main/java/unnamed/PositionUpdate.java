/*
 * Packet of type byte 17 that carries a code and an x and y position, with a getter for the code.
 */
package unnamed;

public class PositionUpdate extends BaseChannel {
    public final int code;
    public final int x;
    public final int y;

    public PositionUpdate(int code, int x, int y) {
        super((byte) 17);
        this.code = code;
        this.x = x;
        this.y = y;
    }

    public int getCode() {
        return code;
    }
}

/*
 * Subclass of BaseChannel that always passes its superclass one fixed byte value.
 */
package unnamed;

public class FixedPacket extends BaseChannel {
    public FixedPacket(int size, int data) {
        super((byte) 0x16);
    }
}

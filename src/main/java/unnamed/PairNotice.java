/*
 * Packet of type byte 27 that carries a code and a sender code.
 */
package unnamed;

public class PairNotice extends BaseChannel {
    public final int code;
    public final int senderCode;

    public PairNotice(int code, int senderCode) {
        super((byte) 27);
        this.code = code;
        this.senderCode = senderCode;
    }
}

/*
 * A channel message of type 24 that carries a single integer code.
 */
package unnamed;

public class DeletionNotice extends BaseChannel {
    public final int code;

    public DeletionNotice(int code) {
        super((byte) 24);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}

package unnamed;

/**
 * Server state: 1 means ready, with a text for the user.
 */
public class ServerStatus extends BaseChannel {
    public final byte status;
    public final String text;

    public ServerStatus(byte status, String text) {
        super((byte) 6);
        this.status = status;
        this.text = text;
    }

    public byte getStatus() {
        return status;
    }

    public String getText() {
        return text;
    }
}

/*
 * A type 9 channel message carrying a kind byte and a text; acknowledged starts false, and only
 * acknowledge sets it.
 */
package unnamed;

public class ServerMessage extends BaseChannel {
    public final byte type;
    public final String message;
    public boolean acknowledged;

    public ServerMessage(byte type, String message) {
        super((byte) 9);
        this.type = type;
        this.message = message;
    }

    public byte getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Marks the message as seen by the application.
     */
    public void acknowledge() {
        acknowledged = true;
    }
}

/*
 * Carries a byte code and a message, both fixed at construction; toString joins them, so code 3
 * with "denied" prints "StatusEvent[3] denied".
 */
package unnamed;

/**
 * A login or protocol failure of the stream connection.
 */
public class StatusEvent {
    public final byte code;
    public final String message;

    public StatusEvent(byte code, String message) {
        this.code = code;
        this.message = message;
    }

    public byte getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "StatusEvent[" + code + "] " + message;
    }
}

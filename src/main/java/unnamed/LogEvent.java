package unnamed;

/**
 * A change of the stream connection: 1 reconnecting, 2 reconnected, 3 connected, 4 connecting.
 */
public class LogEvent {
    public final byte level;
    public final String message;

    public LogEvent(byte level, String message) {
        this.level = level;
        this.message = message;
    }

    public byte getLevel() {
        return level;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "LogEvent[" + level + "] " + message;
    }
}

package unnamed;

/**
 * A second stream loader for requests of the screen in front. It sends only while it has a
 * client of its own; until then every call answers -1 (or false), and callers hand the request to
 * Connection instead.
 */
public class ForegroundQueue extends Connection {
    public static final ForegroundQueue instance = new ForegroundQueue();

    public static ForegroundQueue getInstance() {
        return instance;
    }
}

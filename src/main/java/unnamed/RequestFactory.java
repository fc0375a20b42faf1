package unnamed;

import java.util.List;

/**
 * Factory class with static methods to help building different types of {@link Update}s.
 */
public final class RequestFactory {

    /**
     * Every reader of this field gets the same instance.
     */
    public static final Update.EmptyUpdate builder = new Update.EmptyUpdate();

    /**
     * Returns an update for the given items.
     * @param uris list of items, must not be null or empty
     * @return the update
     */
    public static Update.ItemsUpdate createUriRequest(List<Item> uris) {
        if (uris == null || uris.isEmpty()) {
            throw new IllegalArgumentException("Uris must not be null or empty.");
        }
        return new Update.ItemsUpdate(uris);
    }

    /**
     * Returns an update for the window from start to end.
     */
    public static Update.RangeUpdate createWindow(int start, int end) {
        // Start 0 is accepted, and an end equal to the start passes too, so (3, 3) is valid.
        if (start < 0) {
            throw new IllegalArgumentException("Window start can't be less than 0");
        }

        if (end < start) {
            throw new IllegalArgumentException("Window end can't be less than window start");
        }

        return new Update.RangeUpdate(start, end);
    }
}

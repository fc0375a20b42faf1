package unnamed;

/**
 * Marks a queue entry that is sent once and not kept for resending after a reconnect.
 */
public interface UntrackedEntry {
}

package unnamed;

/**
 * Hands out ids that are unique within the process (request ids, view ids, item source ids).
 */
public interface AlertSource {

    int nextId();
}

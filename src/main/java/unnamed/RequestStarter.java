package unnamed;

/**
 * Starts the request that a RequestDeduplicator shares among callers asking for the same sender
 * and scope.
 */
public interface RequestStarter {
    Task<String> start();
}

package unnamed;

/**
 * Supplies an instance when asked.
 */
public interface Provider {
    Object get();
}

package unnamed;

/**
 * Told about the outcome of a news request (GeneralRequest); the kinds of request each have their
 * own listener type.
 */
public interface Listener {
}

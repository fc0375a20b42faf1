package unnamed;

/**
 * One platform's form of the data behind a {@link PlatformHandle}; equality and hashing are
 * left to each implementation.
 */
public interface PlatformImpl {
}

package unnamed;

/**
 * The container that component factories take their dependencies from.
 */
public interface ConfigModule {
}

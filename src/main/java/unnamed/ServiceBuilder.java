package unnamed;

/**
 * Builds a component's instance from its factory and the container.
 */
public final class ServiceBuilder {
    private ServiceBuilder() {
    }

    public static Object provide(ServiceModule module, ConfigModule container) {
        return module.get(container);
    }
}

package unnamed;

/**
 * A {@link ServiceModule} that always returns the given instance.
 */
public final class ConstantSupplier implements ServiceModule {

    /**
     * Returns a supplier for the given instance.
     *
     * @param instance the instance to return
     * @return the supplier
     */
    public static  ServiceModule of(Object instance) {
        return new ConstantSupplier(instance);
    }
    public final Object value;

    public ConstantSupplier(final Object value) {
        this.value = value;
    }

    /**
     * The argument is ignored; every call returns the same instance and runs the check again, not
     * once at construction.
     */
    @Override
    public final Object get(final ConfigModule confine) {
        Object instance = value;
        Preconditions.requireNonNull(instance);
        return instance;
    }

}

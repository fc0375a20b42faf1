/*
 * Treats several registries as one, in the order given to the constructor. A class counts as
 * registered when any member registers it, and getFactory asks the first member that does.
 */
package unnamed;

public final class CompositeClassRegistry implements ClassRegistry {
    public ClassRegistry[] registries;

    public CompositeClassRegistry(ClassRegistry... registries) {
        this.registries = registries;
    }

    @Override
    public final boolean isRegistered(Class<?> messageClass) {
        ClassRegistry[] registries = this.registries;

        for (ClassRegistry registry : registries) {
            if (registry.isRegistered(messageClass)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public final MessageInfo getFactory(Class<?> messageClass) {
        ClassRegistry[] registries = this.registries;

        for (ClassRegistry registry : registries) {
            if (registry.isRegistered(messageClass)) {
                return registry.getFactory(messageClass);
            }
        }

        String className = String.valueOf(messageClass.getName());
        // Reached only when no member registers the class; the exception message ends with the
        // class name whenever that name is non-empty.
        throw new UnsupportedOperationException(className.length() != 0 ?
                "No factory is available for message type: ".concat(className) : new String(
                "No factory is available for message type: "));
    }
}

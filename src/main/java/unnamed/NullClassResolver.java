/*
 * A ClassRegistry with no registrations: isRegistered always answers false, and getFactory throws
 * whenever it is called.
 */
package unnamed;

public final class NullClassResolver implements ClassRegistry {

    @Override
    public final boolean isRegistered(Class<?> requestedNodeType) {
        return false;
    }

    @Override
    public final MessageInfo getFactory(Class<?> requestedNodeType) {
        throw new IllegalStateException("This should never be called.");
    }
}

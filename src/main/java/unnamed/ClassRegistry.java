/*
 * Lookup contract that maps a class to its message factory and reports whether that class is
 * registered.
 */
package unnamed;

public interface ClassRegistry
{
    MessageInfo getFactory (Class<?> cls);

    boolean isRegistered (Class<?> cls);
}

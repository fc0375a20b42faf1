package unnamed;

/**
 * A component that a ComponentHolder registers, of instance type T.
 */
public final class ComponentDefinition<T> {
}

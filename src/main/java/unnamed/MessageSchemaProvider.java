/*
 * Supplies the Schema for a message class, typed to match it.
 */
package unnamed;

public interface MessageSchemaProvider {
    <T> Schema<T> getSchema(Class<T> messageClass);
}

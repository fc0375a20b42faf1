package unnamed;

import java.io.IOException;

/**
 * Operations on messages of type {@code T}.
 */
public interface Schema<T> {

    /**
     * Returns {@code true} if the message is initialized.
     */
    boolean isInitialized(T message);

    /**
     * Returns the hash code of the message.
     */
    int hashCodeOf(T message);

    /**
     * Returns {@code true} if the two messages are equal.
     */
    boolean isEqualTo(T first, T second);

    /**
     * Writes {@code message} to {@code writer}.
     */
    void writeTo(T message, FieldWriter writer) throws IOException;

    /**
     * Reads fields from {@code reader} and merges them into {@code message}.
     */
    void mergeFrom(T message, Reader reader, ExtensionRegistryLite extensions) throws IOException;

    /**
     * Takes the data from {@code other} and copies into {@code message}.
     */
    void mergeFrom(T message, T other);

    /**
     * Makes the given message immutable.
     */
    void makeImmutable(T message);

    /**
     * Creates a new instance of the message type.
     */
    T newInstance();

    /**
     * Returns the size (in bytes) of the message when serialized.
     */
    int getSerializedSize(T message);
}

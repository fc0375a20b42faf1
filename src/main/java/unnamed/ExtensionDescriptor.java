/*
 * Describes one extension field of an extendable message type M: whether the field repeats and the
 * class T of its value.
 */
package unnamed;

import java.util.List;

public final class ExtensionDescriptor<M extends ExtendableMessage<M>, T> {

    public boolean repeated;

    public Class<T> type;

    public final void writeValue(final Object value, final CodedOutputWriter output) {
        throw null;
    }

    public final T readValue(final List<IntBytesPair> unknownFields) {
        throw null;
    }

    public final int sizeOf(final Object value) {
        throw null;
    }
}

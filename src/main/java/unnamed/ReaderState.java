package unnamed;

/**
 * The field-by-field reader that a CodedReader hands to message schemas; none is made while no
 * schema reads from the stream.
 */
public final class ReaderState {
}

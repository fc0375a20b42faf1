package unnamed;

/**
 * Marks the field lists that hold unboxed primitives (FloatArrayList, PrimitiveLongList).
 */
public interface ListMarker {
}

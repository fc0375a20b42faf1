package unnamed;

/**
 * Stand-in for protobuf-lite's LazyField, as Google Play services measurement shades it: the
 * message value of a message-set extension (LazyFieldEntry, MessageSchema).
 */
public class LazyField {
    public ProtoRequest value;

    public LazyField(ProtoRequest value) {
        this.value = value;
    }

    /** The value is held already parsed, so there is nothing left to parse. */
    public static void ensureInitialized() {
    }

    public ProtoRequest getValue() {
        return value;
    }

    /** Replaces the value and returns the one before. */
    public ProtoRequest setValue(ProtoRequest value) {
        ProtoRequest previous = this.value;
        this.value = value;
        return previous;
    }
}

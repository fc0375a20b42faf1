package unnamed;

/**
 * Stand-in for protobuf-lite's SchemaUtil, as Google Play services measurement shades it (not
 * served here): the unknown-field schemas and the merge steps that schemas share.
 */
public final class SchemaUtil {
    public static final UnknownFieldSchema<?, ?> LITE_UNKNOWN_SCHEMA = new UnknownFieldSchema2();
    public static final UnknownFieldSchema<?, ?> PROTO3_UNKNOWN_SCHEMA = loadFullUnknownSchema(true);
    public static final UnknownFieldSchema<?, ?> PROTO2_UNKNOWN_SCHEMA = loadFullUnknownSchema(false);

    private SchemaUtil() {
    }

    /** The full runtime's schema, or null where only the lite runtime is present. */
    public static UnknownFieldSchema<?, ?> loadFullUnknownSchema(boolean proto3) {
        try {
            Class<?> clazz = Class.forName("com.google.protobuf.UnknownFieldSetSchema");
            return (UnknownFieldSchema<?, ?>) clazz.getConstructor(boolean.class).newInstance(proto3);
        } catch (Throwable t) {
            return null;
        }
    }

    public static <T> T checkNotNull(T value) {
        if (value == null) {
            throw new NullPointerException();
        }
        return value;
    }

    public static UnknownFieldSchema<?, ?> getLiteUnknownSchema() {
        return LITE_UNKNOWN_SCHEMA;
    }

    /** The full runtime's schema for proto2 messages and message sets. */
    public static UnknownFieldSchema<?, ?> getFullUnknownSchema() {
        return PROTO2_UNKNOWN_SCHEMA;
    }

    /** The full runtime's schema for proto3 messages. */
    public static UnknownFieldSchema<?, ?> getUnknownFieldSchema() {
        return PROTO3_UNKNOWN_SCHEMA;
    }

    /** The message's unknown fields become its own followed by the other's. */
    public static <T, UT, UB> void mergeUnknownFields(UnknownFieldSchema<UT, UB> schema, T message, T other) {
        UT messageUnknowns = schema.getFromMessage(message);
        UT otherUnknowns = schema.getFromMessage(other);
        schema.setToMessage(message, schema.merge(messageUnknowns, otherUnknowns));
    }

    public static <T, FT extends Rankable<FT>> void mergeExtensions(ExtensionSchema<FT> schema, T message, T other) {
        FieldSet<FT> otherExtensions = schema.getExtensions(other);
        if (!otherExtensions.isEmpty()) {
            schema.getMutableExtensions(message).mergeFrom(otherExtensions);
        }
    }
}

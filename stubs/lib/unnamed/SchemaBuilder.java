package unnamed;

/**
 * Stand-in for protobuf-lite's reflective MessageSchema.newSchema, as Google Play services
 * measurement shades it. That schema reads and writes every field of a generated message through
 * raw field offsets; it is a whole engine that is not rebuilt here, so asking for it fails.
 */
public final class SchemaBuilder {
    private SchemaBuilder() {
    }

    public static <T> Schema<T> build(Class<T> messageType, MessageInfo messageInfo, MessageSchema2 newInstanceSchema,
            MemoryAccessor listFieldSchema, UnknownFieldSchema<?, ?> unknownFieldSchema,
            ExtensionSchema<?> extensionSchema, MapOps mapFieldSchema) {
        throw new UnsupportedOperationException("No reflective schema for " + messageType.getName()
                + ": only message-set schemas are part of this build");
    }
}

package unnamed;

/**
 * Stand-in for protobuf-lite's MapFieldSchemas, as Google Play services measurement shades it: the
 * map-field schema of the lite runtime (MapSchema) and, where present, of the full one.
 */
public final class ExtensionSchemas {
    public static final MapOps LITE = new MapSchema();
    public static final MapOps FULL = loadFull();

    private ExtensionSchemas() {
    }

    public static MapOps loadFull() {
        try {
            Class<?> clazz = Class.forName("com.google.protobuf.MapFieldSchemaFull");
            return (MapOps) clazz.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            return null;
        }
    }

    public static MapOps getLite() {
        return LITE;
    }

    public static MapOps getFull() {
        return FULL;
    }
}

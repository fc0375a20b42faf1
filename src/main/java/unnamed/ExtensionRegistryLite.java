package unnamed;

/**
 * The extensions known when parsing messages, looked up by the message type they extend and
 * their field number. No message of this app declares extensions, so every registry here is
 * empty.
 */
public final class ExtensionRegistryLite {
    public static final ExtensionRegistryLite EMPTY_REGISTRY = new ExtensionRegistryLite();

    private ExtensionRegistryLite() {
    }

    /** The registry generated for the app's extensions; there is none. */
    public static ExtensionRegistryLite getGeneratedRegistry() {
        return null;
    }

    /** The extension of containingType with this field number, or null. */
    public Object findLiteExtensionByNumber(ProtoRequest containingType, int fieldNumber) {
        return null;
    }
}

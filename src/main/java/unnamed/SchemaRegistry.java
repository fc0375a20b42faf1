package unnamed;

/**
 * Holds the full and lite {@link MessageSchema2} instances.
 */
public final class SchemaRegistry {

  /**
   * Loaded by reflection; null when the class is not available.
   */
  public static final MessageSchema2 FULL_SCHEMA = loadFullSchema();

  /**
   * Any failure to find or construct the class yields null instead of an exception.
   */
  public static MessageSchema2 loadFullSchema() {
    try {
      Class<?> clazz = Class.forName("com.google.protobuf.NewInstanceSchemaFull");
      return (MessageSchema2) clazz.getDeclaredConstructor().newInstance();
    } catch (Exception e) {
      return null;
    }
  }

  /**
   * The lite schema is always available.
   */
  public static final MessageSchema2 LITE_SCHEMA = new MessageBuilder();

  public static MessageSchema2 getFullSchema() {
    return FULL_SCHEMA;
  }

  public static MessageSchema2 getLiteSchema() {
    return LITE_SCHEMA;
  }
}

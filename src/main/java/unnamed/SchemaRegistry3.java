/*
 * Holds the lite extension schema and a full schema created reflectively once, when the class
 * initializes.
 */
package unnamed;

public final class SchemaRegistry3 {
  public static final ExtensionSchema<?> liteSchema = new ExtensionSchemaLite();
	public static final ExtensionSchema<?> fullSchema = loadFullSchema();

  public static ExtensionSchema<?> loadFullSchema() {
    try {
      Class<?> clazz = Class.forName("com.google.protobuf.ExtensionSchemaFull");
      return (ExtensionSchema<?>) clazz.getDeclaredConstructor().newInstance();
    } catch (Exception e) {
      // If we can't load it then it must not be available
      return null;
    }
  }
  
  public static ExtensionSchema<?> getLiteSchema() {
    return liteSchema;
  }
 
  public static ExtensionSchema<?> getFullSchema() {
    // Null when the full schema class could not be found or instantiated, so callers get an
    // IllegalStateException instead of null.
    if (fullSchema == null) {
      throw new IllegalStateException("Protobuf runtime is not correctly loaded.");
    }
    return fullSchema;
  }
}

/*
 * Prefers the full protobuf ExtensionRegistry, found by reflection, and falls back to the lite
 * registry when that class is absent or a reflective call fails.
 */
package unnamed;

public final class ExtensionRegistryLoader {

  /**
   * Resolved once during class initialization. When it is null, both getters go straight to the
   * lite fallbacks.
   */
  public static final Class<?> registryClass = findRegistryClass();


  public static final ExtensionRegistryLite invokeRegistryMethod(String methodName) throws Exception {
    return (ExtensionRegistryLite) registryClass.getDeclaredMethod(methodName).invoke(null);
  }

  public static Class<?> findRegistryClass() {
    try {
      return Class.forName("com.google.protobuf.ExtensionRegistry");
    } catch (ClassNotFoundException e) {
      return null;
    }
  }


  public static ExtensionRegistryLite getEmptyRegistry() {
    if (registryClass != null) {
      try {
        return invokeRegistryMethod("getEmptyRegistry");
      } catch (Exception e) {
        // Ignore the exception and return the shared empty registry below.
      }
    }
    return ExtensionRegistryLite.EMPTY_REGISTRY;
  }


  public static ExtensionRegistryLite loadRegistry() {
    ExtensionRegistryLite registry = null;
    if (registryClass != null) {
      try {
        registry = invokeRegistryMethod("loadGeneratedRegistry");
      } catch (Exception e) {
        // Ignore the exception and fall back to the generated registry below.
      }
    }
    if (registry == null) {
      registry = ExtensionRegistryLite.getGeneratedRegistry();
    }
    // The empty registry is the last resort, used only when the generated lite registry is also
    // null.
    return registry == null ? getEmptyRegistry() : registry;
  }
}

/*
 * A singleton registry that accepts only GeneratedMessageLite subclasses. It gets each class's
 * MessageInfo by asking that class's default instance to build it. isRegistered and getFactory
 * apply the same assignability test, so any class reported as registered gets past the first check
 * in getFactory.
 */
package unnamed;

public final class MessageInfoFactory implements ClassRegistry {
  public static final MessageInfoFactory INSTANCE = new MessageInfoFactory();

  /**
   * Return the singleton instance of {@link ClassRegistry}.
   */
  public static MessageInfoFactory getInstance() {
    return INSTANCE;
  }

  @Override
  public final boolean isRegistered(Class<?> clazz) {
    return GeneratedMessageLite.class.isAssignableFrom(clazz);
  }

  @Override
  public final MessageInfo getFactory(Class<?> clazz) {
    // Any other class is rejected with an IllegalArgumentException whose message names the class.
    if (!GeneratedMessageLite.class.isAssignableFrom(clazz)) {
      String valueOf = String.valueOf(clazz.getName());
      throw new IllegalArgumentException(valueOf.length() != 0 ? "Unsupported message type: ".concat(valueOf) : new String("Unsupported message type: "));
    }

    try {
      // The default instance builds the info on request; any failure is rethrown as a
      // RuntimeException that keeps the cause and names the class.
      return (MessageInfo)GeneratedMessageLite.getDefaultInstance(clazz.asSubclass(GeneratedMessageLite.class)).invoke(GeneratedMessageLite.Syntax.BUILD_MESSAGE_INFO, null, null);
    } catch (Exception e) {
      String valueOf2 = String.valueOf(clazz.getName());
      throw new RuntimeException(valueOf2.length() != 0 ? "Unable to get message info for ".concat(valueOf2) : new String("Unable to get message info for "), e);
    }
  }
}

/*
 * Chooses how a protobuf schema is built for a message class: it asks a ClassRegistry for the
 * class's message info, then branches on message set or not, lite class (a GeneratedMessageLite
 * subclass) or full, and proto3 or other syntax. The no-argument constructor combines
 * MessageInfoFactory with a descriptor-based registry found by reflection, falling back to
 * DEFAULT_FACTORY when that one cannot be loaded.
 */
package unnamed;

import java.lang.reflect.Method;

/** Creates schemas for message types from their message info. */
public final class SchemaFactory implements MessageSchemaProvider {

  public final ClassRegistry messageInfoFactory;

  public SchemaFactory() {
    this(
        new CompositeClassRegistry(
            MessageInfoFactory.getInstance(), loadDescriptorFactory()));
  }

  public SchemaFactory(ClassRegistry messageInfoFactory) {
    // A null registry fails here, at construction, rather than later in getSchema.
    ProtoUtil.checkNotNullWithMessage(messageInfoFactory, "messageInfoFactory");
    this.messageInfoFactory = messageInfoFactory;
  }

  /**
   * Single shared instance returned by loadDescriptorFactory when reflection fails.
   */
  public static final ClassRegistry DEFAULT_FACTORY =
      new NullClassResolver();

  public static boolean isProto3(MessageInfo messageInfo) {
    return messageInfo.getSyntax() == GeneratedMessageLite.Syntax.PROTO3;
  }

  /**
   * Tries to load the descriptor-based {@link ClassRegistry} by reflection.
   *
   * @return The factory. If the descriptor-based {@link ClassRegistry} could not be loaded,
   *     the default factory is returned instead.
   */
  public static ClassRegistry loadDescriptorFactory() {
    try {
      Class<?> clazz = Class.forName("com.google.protobuf.DescriptorMessageInfoFactory");
      Method method = clazz.getDeclaredMethod("getInstance");
      // getInstance is static, so it is invoked with a null receiver; an exception from the
      // lookup, the call or the cast all lead to the fallback.
      return (ClassRegistry) method.invoke(null);
    } catch (Exception e) {
      return DEFAULT_FACTORY;
    }
  }

  @Override
  public final <T> Schema<T> getSchema(Class<T> messageType) {
    SchemaUtil.checkNotNull(messageType);
    MessageInfo messageInfo = messageInfoFactory.getFactory(messageType);

    // Message sets skip SchemaBuilder and use MessageSchema.create with the lite or full
    // unknown-field schema, the SchemaRegistry3 schema and the default instance.
    if (messageInfo.isMessageSet()) {
      if (GeneratedMessageLite.class.isAssignableFrom(messageType)) {
        return MessageSchema.create(
            SchemaUtil.getLiteUnknownSchema(),
            SchemaRegistry3.getLiteSchema(),
            messageInfo.getDefaultInstance());
      }
      return MessageSchema.create(
          SchemaUtil.getFullUnknownSchema(),
          SchemaRegistry3.getFullSchema(),
          messageInfo.getDefaultInstance());
    }

    // Lite classes use the safe memory accessor and lite schemas; full classes below use the
    // unsafe accessor.
    if (GeneratedMessageLite.class.isAssignableFrom(messageType)) {
      if (!isProto3(messageInfo)) {
        return SchemaBuilder.build(messageType, messageInfo,
            SchemaRegistry.getLiteSchema(),
            MemoryAccessor.getSafe(),
            SchemaUtil.getLiteUnknownSchema(),
            SchemaRegistry3.getLiteSchema(),
            ExtensionSchemas.getLite());
      }

      // Proto3 passes null where the SchemaRegistry3 schema goes.
      return SchemaBuilder.build(messageType, messageInfo,
          SchemaRegistry.getLiteSchema(),
          MemoryAccessor.getSafe(),
          SchemaUtil.getLiteUnknownSchema(),
          null,
          ExtensionSchemas.getLite());
    }

    if (!isProto3(messageInfo)) {
      return SchemaBuilder.build(messageType, messageInfo,
          SchemaRegistry.getFullSchema(),
          MemoryAccessor.getUnsafe(),
          SchemaUtil.getFullUnknownSchema(),
          SchemaRegistry3.getFullSchema(),
          ExtensionSchemas.getFull());
    }

    // Full proto3 also uses SchemaUtil.getUnknownFieldSchema instead of the full unknown-field
    // schema.
    return SchemaBuilder.build(messageType, messageInfo,
        SchemaRegistry.getFullSchema(),
        MemoryAccessor.getUnsafe(),
        SchemaUtil.getUnknownFieldSchema(),
        null,
        ExtensionSchemas.getFull());
  }
}

package unnamed;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * Registry of schema instances in a static context.
 */
public final class SchemaRegistry2 {
  public static final SchemaRegistry2 INSTANCE = new SchemaRegistry2();

  /** Returns the singleton instance of the {@link SchemaRegistry2}. */
  public static SchemaRegistry2 getInstance() {
    return INSTANCE;
  }

  /**
   * Each schema is cached per message class for the process lifetime.
   */
  public final ConcurrentMap<Class<?>, Schema<?>> schemas = new ConcurrentHashMap<Class<?>, Schema<?>>();
  public final MessageSchemaProvider messageInfoFactory = new SchemaFactory();

  /** Returns the singleton schema instance for the given protobuf message. */
  public final <T> Schema<T> schemaFor(T message) {
    return schemaFor((Class<T>) message.getClass());
  }

  /**
   * Returns the schema instance for the given message type. If a new schema instance is created, it
   * is by default cached and reused for the lifetime of the process.
   */
  public final <T> Schema<T> schemaFor(Class<T> messageType) {
    ProtoUtil.checkNotNullWithMessage(messageType, "messageType");

    // A cache hit returns without creating or locking anything.
    Schema<T> schema = (Schema<T>) schemas.get(messageType);

    if (schema == null) {
      // Under contention, several threads may build a schema for the same class.
      schema = messageInfoFactory.getSchema(messageType);
      ProtoUtil.checkNotNullWithMessage(messageType, "messageType");
      ProtoUtil.checkNotNullWithMessage(schema, "schema");
      // putIfAbsent keeps the first stored schema. Losing threads return that instance and discard
      // their own, so every caller sees one schema per class.
      Schema<T> previousSchema = (Schema<T>) schemas.putIfAbsent(messageType, schema);
      if (previousSchema != null) {
        schema = previousSchema;
      }
    }
    return schema;
  }
}

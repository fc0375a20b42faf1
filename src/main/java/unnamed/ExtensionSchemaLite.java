/*
 * Adapts lite messages to the extension schema. Lookups by field number go to the registry, keyed
 * by the containing message's default instance. Extension values live in the `fields` FieldSet of
 * an ExtendableMessage, and that set is cloned before it is handed out for changes. hasExtension
 * must pass before a message reaches the methods that cast it.
 */
package unnamed;

import com.google.android.gms.internal.measurement.zzte;

import java.io.IOException;
import java.util.Map;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class ExtensionSchemaLite extends ExtensionSchema<GeneratedMessageLite.ExtensionDescriptor> {
  @Override
  public final Object findExtensionByNumber(ExtensionRegistryLite extensionRegistry, ProtoRequest defaultInstance, int number) {
    // The registry is searched with the containing type's default instance and the field number,
    // so the same number on two message types gives two different lookups.
    return extensionRegistry.findLiteExtensionByNumber(defaultInstance, number);
  }

  // Parsing and serialization of extensions are not supported by this schema.
  @Override
  public final <UT, UB> UB parseExtension(Reader reader,
      Object extensionObject,
      ExtensionRegistryLite extensionRegistry,
      FieldSet<GeneratedMessageLite.ExtensionDescriptor> extensions,
      UB unknownFields,
      UnknownFieldSchema<UT, UB> unknownFieldSchema) throws IOException {
    throw new NoSuchMethodError();
  }

  @Override
  public final void parseMessageSetItem(zzte data,
      Object extensionObject,
      ExtensionRegistryLite extensionRegistry,
      FieldSet<GeneratedMessageLite.ExtensionDescriptor> extensions) throws IOException {
    throw new NoSuchMethodError();
  }

  @Override
  public final void parseLengthPrefixedMessageSetItem(Reader reader,
      Object extensionObject,
      ExtensionRegistryLite extensionRegistry,
      FieldSet<GeneratedMessageLite.ExtensionDescriptor> extensions) throws IOException {
    throw new NoSuchMethodError();
  }

  @Override
  public final void serializeExtension(FieldWriter writer, Map.Entry<?, ?> extension) throws IOException {
    extension.getKey();
    throw new NoSuchMethodError();
  }

  @Override
  public final int extensionNumber(Map.Entry<?, ?> extension) {
    extension.getKey();
    throw new NoSuchMethodError();
  }

  @Override
  public final boolean hasExtension(ProtoRequest message) {
    // getExtensions, getMutableExtensions and clearExtensions cast the message without checking,
    // so a message that fails this test would throw ClassCastException there.
    return message instanceof GeneratedMessageLite.ExtendableMessage;
  }

  @Override
  public final FieldSet<GeneratedMessageLite.ExtensionDescriptor> getExtensions(Object message) {
    return ((GeneratedMessageLite.ExtendableMessage) message).fields;
  }

  @Override
  public final FieldSet<GeneratedMessageLite.ExtensionDescriptor> getMutableExtensions(Object message) {
    GeneratedMessageLite.ExtendableMessage extendableMessage = (GeneratedMessageLite.ExtendableMessage) message;
    // Copy the shared set before handing it out for modification.
    if (extendableMessage.fields.isImmutable()) {
      // The clone is stored back on the message, so later calls find a mutable set and return it
      // without copying again.
      extendableMessage.fields = (FieldSet) extendableMessage.fields.clone();
    }
    return extendableMessage.fields;
  }

  @Override
  public final void clearExtensions(Object message) {
    // No entries are removed here: the set is only marked immutable, so the next
    // getMutableExtensions call works on a clone.
    getExtensions(message).makeImmutable();
  }
}

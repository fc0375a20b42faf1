/*
 * Parses one message from a CodedReader using the given extension registry.
 */
package unnamed;

import com.google.android.gms.internal.measurement.zzuv;

public interface MessageParser<MessageType> {

  MessageType parseFrom(CodedReader input,
      ExtensionRegistryLite extensionRegistry) throws zzuv;
}

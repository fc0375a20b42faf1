package unnamed;

/**
 * Base class for MessageParser implementations over ProtoRequest message types.
 */
public abstract class AbstractMessageParser<MessageType extends ProtoRequest>
    implements MessageParser<MessageType> {

  static {
    // loads the empty extension registry when the class is initialized
    ExtensionRegistryLoader.getEmptyRegistry();
  }

}

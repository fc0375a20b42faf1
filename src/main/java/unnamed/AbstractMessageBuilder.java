/*
 * Generic builder base whose mergeFrom2 accepts only a request of the same runtime class as the
 * object returned by getDetails(), casts it and passes it to the subclass's mergeFromMessage;
 * anything else raises IllegalArgumentException.
 */
package unnamed;

/**
 * Base builder that only merges messages of its own type.
 */
@SuppressWarnings("unchecked")
public abstract class AbstractMessageBuilder<
        MessageType extends BaseMessage<MessageType, BuilderType>,
        BuilderType extends AbstractMessageBuilder<MessageType, BuilderType>>
        implements ProtoMessage2 {

  @Override
  public final ProtoMessage2 mergeFrom2(ProtoRequest other) {
    if (getDetails().getClass().isInstance(other)) {
      mergeFromMessage((MessageType) other);
      return this;
    } else {
      throw new IllegalArgumentException(
          "mergeFrom(MessageLite) can only merge messages of the same type.");
    }
  }

  public abstract BuilderType mergeFromMessage(MessageType other);
}

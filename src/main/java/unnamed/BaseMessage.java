package unnamed;

/**
 * Base of the generated messages that an AbstractMessageBuilder of type B builds.
 */
public abstract class BaseMessage<M extends BaseMessage<M, B>, B extends AbstractMessageBuilder<M, B>>
        implements ProtoRequest {
}

/*
 * Creates a fresh message by asking the given GeneratedMessageLite for a NEW_INSTANCE.
 */
package unnamed;

public final class MessageBuilder implements MessageSchema2 {
    @Override
    public Object apply(Object input) {
      GeneratedMessageLite message = (GeneratedMessageLite) input;
      return message.invoke(GeneratedMessageLite.Syntax.NEW_INSTANCE, null, null);
    }
}

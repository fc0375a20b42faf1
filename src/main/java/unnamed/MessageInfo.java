package unnamed;

/**
 * What a schema is built from for a message type: its default instance and whether it is a
 * message set.
 */
public interface MessageInfo {
    ProtoRequest getDefaultInstance();

    boolean isMessageSet();

    /** GeneratedMessageLite.Syntax.PROTO2 or PROTO3. */
    int getSyntax();
}

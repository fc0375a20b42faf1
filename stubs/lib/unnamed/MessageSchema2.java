package unnamed;

/** Stand-in for protobuf-lite's NewInstanceSchema: makes a new message from the default instance. */
public interface MessageSchema2 {
    Object apply(Object defaultInstance);
}

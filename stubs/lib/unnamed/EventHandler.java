package unnamed;

/** Stand-in for Firebase components' EventHandler: told of each event of the type it subscribed to. */
public interface EventHandler<T> {

    void handle(TypedEvent<T> event);
}

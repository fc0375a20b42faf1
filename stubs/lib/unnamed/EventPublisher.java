package unnamed;

/** Stand-in for Firebase components' Publisher: hands an event to the handlers of its type. */
public interface EventPublisher {

    void publish(TypedEvent<?> event);
}

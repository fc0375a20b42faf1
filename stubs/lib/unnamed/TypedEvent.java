package unnamed;

/** Stand-in for Firebase components' Event: a payload and the type it is published under. */
public class TypedEvent<T> {

    public final Class<T> type;
    public final T payload;

    public TypedEvent(Class<T> type, T payload) {
        this.type = type;
        this.payload = payload;
    }

    public Class<T> getType() {
        return type;
    }
}

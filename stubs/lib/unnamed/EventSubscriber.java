package unnamed;

import java.util.concurrent.Executor;

/** Stand-in for Firebase components' Subscriber: handlers subscribe to the events of one type. */
public interface EventSubscriber {

    <T> void subscribe(Class<T> type, EventHandler<? super T> handler);

    <T> void subscribe(Class<T> type, Executor executor, EventHandler<? super T> handler);
}

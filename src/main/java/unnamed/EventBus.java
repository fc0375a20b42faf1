/*
 * Routes events to handlers registered per exact event class, each run on the executor it was
 * registered with. Events published before drainPendingEvents are queued; draining republishes
 * them in order and turns the queue off, after which publish dispatches at once. Registration and
 * the queue switch are synchronized on the bus, while dispatch iterates the subscriber map outside
 * the lock.
 */
package unnamed;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

public class EventBus implements EventSubscriber, EventPublisher {
    public final Map<Class<?>, ConcurrentHashMap<EventHandler<Object>, Executor>> listenersByType;
    public Queue<TypedEvent<?>> pendingEvents;
    public final Executor defaultExecutor;

    public EventBus(Executor executor) {
        this.listenersByType = new HashMap<>();
        this.pendingEvents = new ArrayDeque<>();
        this.defaultExecutor = executor;
    }

    public static void notifySubscriber(Map.Entry subscriber, TypedEvent event) {
        ((EventHandler) subscriber.getKey()).handle(event);
    }

    @Override
    public <T> void subscribe(Class<T> type, EventHandler<? super T> subscriber) {
        subscribe(type, this.defaultExecutor, subscriber);
    }

    @Override
    public synchronized <T> void subscribe(Class<T> type, Executor executor, EventHandler<? super T> subscriber) {
        Preconditions.requireNonNull(type);
        Preconditions.requireNonNull(subscriber);
        Preconditions.requireNonNull(executor);
        if (!this.listenersByType.containsKey(type)) {
            this.listenersByType.put(type, new ConcurrentHashMap<>());
        }
        ((ConcurrentHashMap) this.listenersByType.get(type)).put(subscriber, executor);
    }

    /**
     * pendingEvents starts non-null, so nothing is dispatched before the first drain.
     */
    public void publish(TypedEvent<?> event) {
        Preconditions.requireNonNull(event);
        synchronized (this) {
            if (this.pendingEvents != null) {
                this.pendingEvents.add(event);
                return;
            }
        }
        for (Map.Entry<EventHandler<Object>, Executor> subscriber : getSubscribers(event)) {
            subscriber.getValue().execute(EntryTask.of(subscriber, event));
        }
    }

    /**
     * Handlers are found by event.getType() alone, so a handler registered for a supertype does
     * not receive the event; the returned set is a live ConcurrentHashMap view, so iterating it
     * while others subscribe is allowed.
     */
    public final synchronized Set<Map.Entry<EventHandler<Object>, Executor>> getSubscribers(TypedEvent<?> event) {
        Map<EventHandler<Object>, Executor> subscribers = (Map) this.listenersByType.get(event.getType());
        if (subscribers == null) {
            return Collections.emptySet();
        }
        return subscribers.entrySet();
    }

    public final void drainPendingEvents() {
        Queue<TypedEvent<?>> pending = null;
        synchronized (this) {
            if (this.pendingEvents != null) {
                pending = this.pendingEvents;
                // The field is nulled before republishing so those publish calls dispatch instead
                // of requeueing.
                this.pendingEvents = null;
            }
        }
        if (pending != null) {
            for (TypedEvent<?> event : pending) {
                publish(event);
            }
        }
    }
}

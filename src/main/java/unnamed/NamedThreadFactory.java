/*
 * Thread factory that builds threads through the JDK default factory and gives every thread the
 * same fixed name.
 */
package unnamed;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class NamedThreadFactory implements ThreadFactory {
    private final ThreadFactory delegate;
    private final String name;

    public NamedThreadFactory(String name) {
        this(name, 0);
    }

    public NamedThreadFactory(String name, int i) {
        this.delegate = Executors.defaultThreadFactory();

        // A null name fails here, before any thread is made.
        Preconditions.requireNonNullWithMessage(name, "Name must not be null");
        this.name = name;
    }

    @Override
    public Thread newThread(Runnable r) {
        // Each task is wrapped in a PriorityRunnable with 0 before the delegate creates the
        // thread.
        Thread t = this.delegate.newThread(new PriorityRunnable(r, 0));
        t.setName(this.name);
        return t;
    }
}

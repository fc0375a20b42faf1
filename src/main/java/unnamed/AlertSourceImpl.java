package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Ids counted up from 1, safe to draw from any thread.
 */
public class AlertSourceImpl implements AlertSource {

    public final AtomicInteger lastId = new AtomicInteger();

    @Override
    public int nextId() {
        return lastId.incrementAndGet();
    }
}

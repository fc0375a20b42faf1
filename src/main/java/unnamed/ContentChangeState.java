package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Set when the observed settings content changes, so that cached values are read again.
 */
public final class ContentChangeState {
    private static final AtomicBoolean CHANGED = new AtomicBoolean();

    private ContentChangeState() {
    }

    public static AtomicBoolean getChangedFlag() {
        return CHANGED;
    }
}

package unnamed;

/**
 * A view whose layout is held while it is locked (e.g. a list scrolling in step with its header).
 */
public interface LockableView {
    boolean isLocked();
}

package unnamed;

/**
 * Called when a Task is canceled.
 */
public interface CancellationListener {
    void onCanceled();
}

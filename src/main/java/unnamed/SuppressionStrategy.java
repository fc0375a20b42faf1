/*
 * Records a suppressed exception against a throwable in a ThrowableSuppressionCache after
 * rejecting self-suppression and null.
 */
package unnamed;

public final class SuppressionStrategy extends SuppressionHandler {

    public final ThrowableSuppressionCache suppressedMap = new ThrowableSuppressionCache();

    @Override
    public final void addSuppressed(Throwable throwable, Throwable suppressed) {
        // The self check runs first, so two null arguments raise IllegalArgumentException, not
        // NullPointerException.
        if (suppressed == throwable) {
            throw new IllegalArgumentException("Self suppression is not allowed.", suppressed);
        }
        if (suppressed == null) {
            throw new NullPointerException("The suppressed exception cannot be null.");
        }
        this.suppressedMap.getOrCreateSuppressed(throwable, true).add(suppressed);
    }
}

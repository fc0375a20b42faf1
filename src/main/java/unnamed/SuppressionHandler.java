/*
 * Abstract hook for attaching a suppressed exception to another exception.
 */
package unnamed;

public abstract class SuppressionHandler{

	public abstract void addSuppressed(Throwable exception, Throwable suppressed);
}

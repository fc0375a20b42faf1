/*
 * A SuppressionHandler that attaches the suppressed throwable directly with
 * Throwable.addSuppressed.
 */
package unnamed;

public final class SuppressedExceptionReporter extends SuppressionHandler {
	@Override
	public final void addSuppressed(Throwable throwable, Throwable suppressed) {
		throwable.addSuppressed(suppressed);
	}
}

/*
 * One layout id, set in a static block so it is not a compile-time constant that callers inline.
 */
package unnamed;

public final class LayoutIds4 {
	public static final int ACTIVITY_LIST;

	static {
		ACTIVITY_LIST = 2130968576;
	}
}

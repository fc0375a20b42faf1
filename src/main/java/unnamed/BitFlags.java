/*
 * Holds an int of state bits behind synchronized accessors. It starts with bit 1 set, so isEnabled
 * is true until clearFlags runs.
 */
package unnamed;

public class BitFlags {
	public int flags = 1;

	public synchronized boolean isEnabled() {
		return hasFlags(1);
	}

	public synchronized boolean hasFlags(int flags) {
		// This is true only when every bit in the mask is set. For example, flags 5 (bits 4 and 1)
		// pass hasFlags(4) but fail hasFlags(6).
		return (this.flags & flags) == flags;
	}

	public synchronized boolean isHighPriority() {
		return hasFlags(64);
	}

	public synchronized boolean isLocked() {
		return hasFlags(4);
	}

	public synchronized boolean isVisible() {
		return hasFlags(2);
	}

	public synchronized void clearFlags() {
		flags = 0;
	}

	public synchronized void addFlags(int flags) {
		this.flags |= flags;
	}
}

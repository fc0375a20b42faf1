/*
 * Base for entries with a fixed type byte and an enabled flag; subclasses write themselves to a
 * stream and supply a request id, while matches and accepts return false unless overridden.
 */
package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;

public abstract class SerialEntry {

	public final byte type;
	public final boolean enabled;

	public SerialEntry(byte type, boolean enabled) {
		this.type = type;
		this.enabled = enabled;
	}

	public byte getType() {
		return type;
	}

	public byte getEnabledByte() {
		return (byte) (isEnabled() ? 1 : 0);
	}

	public boolean isEnabled() {
		return enabled;
	}

	public boolean matches(BaseChannel raw) {
		return false;
	}
	
	public boolean accepts (int status, byte type) {
		return false;
	}

	public abstract void writeTo(DataOutputStream dos) throws IOException;

	public abstract int getRequestId();

}

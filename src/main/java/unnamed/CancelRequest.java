/*
 * Writes a cancellation as one type byte followed by the four-byte id of the request it ends.
 * getRequestId returns that target id.
 */
package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Entry type 5: ends the registered request with the given id.
 */
public class CancelRequest extends SerialEntry implements UntrackedEntry {
    public final int requestId;

    public CancelRequest(int requestId) {
        super((byte) 5, false);
        this.requestId = requestId;
    }

    @Override
    public int getRequestId() {
        return requestId;
    }

    @Override
    public void writeTo(DataOutputStream dos) throws IOException {
        dos.writeByte(type);
        dos.writeInt(requestId);
    }
}

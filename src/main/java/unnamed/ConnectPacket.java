/*
 * A request entry of type 38 carrying an int id. It serializes as the type byte, the id and an
 * empty UTF string. Replies and errors go to its PacketListener, and both hooks return true.
 */
package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;

public class ConnectPacket extends SerialEntry {
    public final int id;
    public final PacketListener listener;

    public ConnectPacket(int id, PacketListener listener) {
        super((byte) 38, false);
        this.id = id;
        this.listener = listener;
    }

    @Override
    public int getRequestId() {
        return this.id;
    }

    @Override
    public boolean matches(BaseChannel baseChannel) {
        // The cast requires the channel to be a ResponseMessage; any other subtype throws
        // ClassCastException.
        this.listener.onPacket((ResponseMessage) baseChannel);
        return true;
    }

    @Override
    public boolean accepts(int i, byte b) {
        this.listener.onError(i, b);
        return true;
    }

    @Override
    public void writeTo(DataOutputStream stream) throws IOException {
        stream.writeByte(this.type);
        stream.writeInt(this.id);
        stream.writeUTF("");
    }
}

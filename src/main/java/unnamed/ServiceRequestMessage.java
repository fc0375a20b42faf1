package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;

public class ServiceRequestMessage extends SerialEntry {

    public String name;
    public String qualifier;
    public int port;
    public int payloadLength;

    public ServiceRequestMessage(String name, String qualifier, int port, int payloadLength) {
        super((byte) 3, true);
        this.name = name;
        this.qualifier = qualifier;
        this.port = port;
        this.payloadLength = payloadLength;
    }

    @Override
    public int getSize() {
        // Returns the payload length given by the caller, not a count of the written bytes.
        return payloadLength;
    }

    @Override
    public void writeTo(DataOutputStream dos) throws IOException {
        // Field order is type, payload length, enabled byte, name, qualifier and port; readers
        // depend on it.
        dos.writeByte(type);
        dos.writeInt(payloadLength);
        dos.writeByte(getEnabledByte());

        dos.writeUTF(name);
        dos.writeUTF(qualifier);
        // writeShort writes only the low 16 bits of port.
        dos.writeShort(port);
    }

    public String getCompositeKey() {
        // Name "a" with qualifier "b" gives "a|b"; an empty qualifier gives just "a".
        return name + (!"".equals(qualifier) ? "|" + qualifier : "");
    }
}

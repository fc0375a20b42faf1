package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;

public class ServiceRequestMessage extends SerialEntry {

    public String name;
    public String qualifier;
    public int fields;
    public int requestId;

    public ServiceRequestMessage(String name, String qualifier, int fields, int requestId) {
        super((byte) 3, true);
        this.name = name;
        this.qualifier = qualifier;
        this.fields = fields;
        this.requestId = requestId;
    }

    @Override
    public int getRequestId() {
        return requestId;
    }

    @Override
    public void writeTo(DataOutputStream dos) throws IOException {
        // Field order is type, request id, enabled byte, name, qualifier and fields; readers
        // depend on it.
        dos.writeByte(type);
        dos.writeInt(requestId);
        dos.writeByte(getEnabledByte());

        dos.writeUTF(name);
        dos.writeUTF(qualifier);
        // writeShort writes only the low 16 bits of fields.
        dos.writeShort(fields);
    }

    public String getCompositeKey() {
        // Name "a" with qualifier "b" gives "a|b"; an empty qualifier gives just "a".
        return name + (!"".equals(qualifier) ? "|" + qualifier : "");
    }
}
